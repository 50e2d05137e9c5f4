package com.zalviren.cover.utils;

import java.nio.file.Path;
import java.nio.file.Paths;

/** The product's folder in the user's home: it holds the licence file {@code license.key} and the run logs. */
public final class CoverPaths {
  private CoverPaths() {
  }

  public static Path licenseDirectory() {
    return Paths.get(System.getProperty("user.home"), ".zalviren");
  }

  public static Path logDirectory() {
    return licenseDirectory().resolve("log");
  }
}
