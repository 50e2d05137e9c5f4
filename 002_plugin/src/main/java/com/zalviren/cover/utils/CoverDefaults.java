/*
 * Compile-time defaults: Spring integration tests start off and sandboxing starts on.
 */
package com.zalviren.cover.utils;

/** Default values of the product's settings. */
public final class CoverDefaults {
  public static final boolean SPRING_INTEGRATION_TEST_ENABLE_BY_DEFAULT = false;
  public static final boolean SPRING_INTEGRATION_TESTS_ENABLED = false;
  public static final boolean SANDBOXING_ENABLED = true;

  private CoverDefaults() {
  }
}
