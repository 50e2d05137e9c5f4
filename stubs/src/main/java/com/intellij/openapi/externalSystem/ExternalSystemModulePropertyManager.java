// Stand-in for the IntelliJ platform: the external build system a module was imported from: "GRADLE" when its
// folder holds a Gradle build script, "Maven" when it holds a pom.xml, none otherwise.
package com.intellij.openapi.externalSystem;

import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.module.Module;

import java.nio.file.Files;

import standin.JavaModule;

public final class ExternalSystemModulePropertyManager {
  private final Module module;

  private ExternalSystemModulePropertyManager(Module module) {
    this.module = module;
  }

  public static ExternalSystemModulePropertyManager getInstance(Module module) {
    return new ExternalSystemModulePropertyManager(module);
  }

  public String getExternalSystemId() {
    if (ExternalSystemApiUtil.getExternalProjectPath(module) != null) {
      return "GRADLE";
    }
    return Files.isRegularFile(((JavaModule) module).root().toNioPath().resolve("pom.xml")) ? "Maven" : null;
  }
}
