package com.zalviren.intellij.plugin.telemetry.reporting;

import com.intellij.openapi.diagnostic.Logger;

import javax.annotation.Nullable;

/** Used where error reports may not be sent: nothing is sent; the errors are written to the IDE log if asked. */
public final class DisabledErrorReporter implements ErrorReporter {
  private static final Logger logger = Logger.getInstance(DisabledErrorReporter.class);
  private final boolean logErrors;

  public DisabledErrorReporter(final boolean logErrors) {
    this.logErrors = logErrors;
  }

  @Override
  public boolean canSubmit() {
    return false;
  }

  @Override
  public void report(@Nullable final Throwable throwable, @Nullable final String message) {
    reportWithoutCallback(throwable, message);
  }

  @Override
  public void reportWithoutCallback(@Nullable final Throwable throwable, @Nullable final String message) {
    if (logErrors && throwable != null) {
      logger.warn("Error not reported (error reporting is off): " + (message == null ? throwable : message),
          throwable);
    }
  }
}
