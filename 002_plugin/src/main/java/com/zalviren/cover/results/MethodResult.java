package com.zalviren.cover.results;

import com.zalviren.cover.commons.reflect.MethodReference;

import java.util.Optional;

/**
 * The outcome of writing the test of a method: the test method that now covers it, if any.
 */
public final class MethodResult {
  private final Optional<MethodReference> test;

  public MethodResult(final Optional<MethodReference> test) {
    this.test = test;
  }

  public Optional<MethodReference> getTest() {
    return test;
  }
}
