package com.zalviren.intellij.plugin.telemetry.reporting;

import javax.annotation.Nullable;

/**
 * Sends error reports to the vendor, unless reporting is off; without an error (null) there is nothing to report.
 * Reporting "with callback" also records, in the IDE log, what became of the report.
 */
public interface ErrorReporter {
  /** Whether reports can be sent at all. */
  boolean canSubmit();

  void report(Throwable throwable, @Nullable String message);

  void reportWithoutCallback(Throwable throwable, @Nullable String message);

  default void reportSilently(final Throwable throwable, @Nullable final String message) {
    reportWithoutCallback(throwable, message);
  }

  default void reportFailure(final Throwable throwable) {
    report(throwable, null);
  }
}
