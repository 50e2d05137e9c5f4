// Stand-in for the IntelliJ platform: a module's compiler output folders (target/classes, target/test-classes).
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import standin.JavaModule;

public class CompilerModuleExtension {
  private final JavaModule module;

  private CompilerModuleExtension(JavaModule module) {
    this.module = module;
  }

  public static CompilerModuleExtension getInstance(Module module) {
    return new CompilerModuleExtension((JavaModule) module);
  }

  /** The output folder; null while it does not exist. */
  public VirtualFile getCompilerOutputPath() {
    return LocalFileSystem.getInstance().findFileByPath(module.output(false).toString());
  }
}
