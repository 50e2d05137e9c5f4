package com.zalviren.cover.commons.system;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

/** Finds the home of a JDK from what an IDE calls the SDK's home (on macOS a bundle holds it). */
public final class JdkFinder {
  private JdkFinder() {
  }

  public static Optional<Path> findJdk(final Path sdkHome) {
    return getCandidatePaths(sdkHome).stream()
        .filter(home -> Files.isRegularFile(home.resolve("bin/java")) || Files.isRegularFile(home.resolve("bin/java.exe")))
        .findFirst();
  }

  public static List<Path> getCandidatePaths(final Path sdkHome) {
    return List.of(sdkHome, sdkHome.resolve("Contents/Home"));
  }
}
