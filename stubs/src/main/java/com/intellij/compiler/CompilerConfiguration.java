// Stand-in for the IntelliJ platform: the compiler settings; a module's bytecode target is
// maven.compiler.release or .target of its pom.xml, else none (the JDK's default).
package com.intellij.compiler;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import standin.JavaModule;
import standin.Pom;

public class CompilerConfiguration {
  private static final CompilerConfiguration instance = new CompilerConfiguration();

  public static CompilerConfiguration getInstance(Project project) {
    return instance;
  }

  public String getBytecodeTargetLevel(Module module) {
    final Pom pom = Pom.of(((JavaModule) module).root().toNioPath());
    final String release = pom.property("maven.compiler.release");
    return release != null ? release : pom.property("maven.compiler.target");
  }
}
