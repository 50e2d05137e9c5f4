/*
 * Final class grouping private helpers whose signatures pair Duration and Instant values with
 * Optional results.
 */
package com.zalviren.intellij.plugin.reflection;

import java.time.Duration;
import java.time.Instant;
import java.util.Optional;

public final class TimeSpans {
  private Optional optionalValue() {
    throw null;
  }

  private Optional optionalFor(Duration d) {
    throw null;
  }

  private Duration durationSince(Instant date) {
    throw null;
  }

  private Optional optionalAfter(Duration d) {
    throw null;
  }

  private Duration durationUntil(Instant date) {
    throw null;
  }
}
