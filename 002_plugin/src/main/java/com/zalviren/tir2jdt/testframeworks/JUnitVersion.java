package com.zalviren.tir2jdt.testframeworks;

import java.util.Optional;

import javax.annotation.Nullable;

/**
 * The JUnit versions tests can be written for.
 */
public enum JUnitVersion {
  JUnit4point7to12,
  JUnit5;

  /** The version written for when neither the settings nor the class path choose one. */
  public static final JUnitVersion DEFAULT_TEST_FRAMEWORK_SETTING = JUnit5;

  /** The version a JUnit jar's name gives ({@code junit-4.12}, {@code junit-5.10.2}); empty for others. */
  public static Optional<JUnitVersion> parse(@Nullable final String name) {
    if (name == null || !name.matches("junit-\\d+\\.\\d+.*")) {
      return Optional.empty();
    }
    final String[] version = name.substring("junit-".length()).split("\\.");
    final int major = Integer.parseInt(version[0]);
    final int minor = Integer.parseInt(version[1]);
    return major >= 5 ? Optional.of(JUnit5)
        : major == 4 && minor >= 7 ? Optional.of(JUnit4point7to12) : Optional.empty();
  }
}
