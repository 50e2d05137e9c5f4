package com.zalviren.intellij.plugin.telemetry.reporting;

import com.intellij.openapi.diagnostic.Logger;

import javax.annotation.Nullable;

import io.sentry.Sentry;

/** Sends error reports to the vendor's Sentry; also writes each error to the IDE log's debug entries if asked. */
public final class SentryErrorReporter implements ErrorReporter {
  private static final Logger logger = Logger.getInstance(SentryErrorReporter.class);
  private final boolean logErrors;

  public SentryErrorReporter(final boolean logErrors) {
    this.logErrors = logErrors;
  }

  @Override
  public boolean canSubmit() {
    return true;
  }

  @Override
  public void report(@Nullable final Throwable throwable, @Nullable final String message) {
    reportWithoutCallback(throwable, message);
    if (throwable != null) {
      logger.info("Error report sent: " + describe(throwable, message));
    }
  }

  @Override
  public void reportWithoutCallback(@Nullable final Throwable throwable, @Nullable final String message) {
    if (throwable == null) {
      // Without an error there is nothing to report.
      return;
    }
    Sentry.captureException(throwable, describe(throwable, message));
    if (logErrors) {
      logger.debug(describe(throwable, message), throwable);
    }
  }

  private static String describe(final Throwable throwable, @Nullable final String message) {
    return message == null ? String.valueOf(throwable) : message;
  }
}
