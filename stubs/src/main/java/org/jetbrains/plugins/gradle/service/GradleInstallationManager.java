// Stand-in for IntelliJ's Gradle plugin: the version of a Gradle installation, read off its launcher jar's name.
package org.jetbrains.plugins.gradle.service;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class GradleInstallationManager {
  private static final Pattern LAUNCHER = Pattern.compile("gradle-launcher-(.+)\\.jar");

  private GradleInstallationManager() {
  }

  public static String getGradleVersion(String gradleHome) {
    if (gradleHome == null) {
      return null;
    }
    try (Stream<String> names = Files.list(Paths.get(gradleHome, "lib")).map(file -> file.getFileName().toString())) {
      return names.map(LAUNCHER::matcher).filter(Matcher::matches).map(m -> m.group(1)).findFirst().orElse(null);
    } catch (IOException e) {
      return null;
    }
  }
}
