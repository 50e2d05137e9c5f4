// Stand-in for IntelliJ's Gradle plugin: the wrapper properties of a Gradle project folder, if it has them.
package org.jetbrains.plugins.gradle.util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class GradleUtil {
  private GradleUtil() {
  }

  public static Path findDefaultWrapperPropertiesFile(String projectPath) {
    final Path file = projectPath == null ? null : Paths.get(projectPath, "gradle/wrapper/gradle-wrapper.properties");
    return file != null && Files.isRegularFile(file) ? file : null;
  }
}
