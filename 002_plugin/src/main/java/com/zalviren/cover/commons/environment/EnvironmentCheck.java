package com.zalviren.cover.commons.environment;

/** One of the checks of the user's environment run before tests are written, as shown to the user. */
public interface EnvironmentCheck<T> {
  String getName();
}
