// Stand-in for the IntelliJ platform: a module's linked external (Gradle) project, its folder when that holds a
// Gradle build script.
package com.intellij.openapi.externalSystem.util;

import com.intellij.openapi.module.Module;

import java.nio.file.Files;
import java.nio.file.Path;

import standin.JavaModule;

public final class ExternalSystemApiUtil {
  private ExternalSystemApiUtil() {
  }

  public static String getExternalProjectPath(Module module) {
    final Path root = ((JavaModule) module).root().toNioPath();
    return Files.isRegularFile(root.resolve("build.gradle")) || Files.isRegularFile(root.resolve("build.gradle.kts"))
        ? root.toString() : null;
  }
}
