package com.zalviren.cover.jvm;

import java.nio.file.Path;
import java.util.function.Supplier;

/** The JVM that runs the code under test: the java launcher of a JDK, found when asked for. */
public final class JvmConfiguration {
  private final Supplier<Path> jdkHome;

  public JvmConfiguration(final Supplier<Path> jdkHome) {
    this.jdkHome = jdkHome;
  }

  public Path getJavaPath() {
    final Path bin = jdkHome.get().resolve("bin");
    return System.getProperty("os.name").startsWith("Windows") ? bin.resolve("java.exe") : bin.resolve("java");
  }
}
