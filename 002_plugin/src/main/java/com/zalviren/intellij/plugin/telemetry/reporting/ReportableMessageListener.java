package com.zalviren.intellij.plugin.telemetry.reporting;

import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.generation.TestGenerationListener;
import com.zalviren.cover.message.internalexception.InternalMessage;
import com.zalviren.cover.message.limitation.ClassLoadingMessage;
import com.zalviren.cover.message.limitation.StaticInitializerMessage;

/**
 * Reports the run's failures that are the product's own problem (internal errors, classes that cannot be loaded,
 * static initializers that fail) to the vendor.
 */
public final class ReportableMessageListener implements TestGenerationListener {
  private final ErrorReporter reporter;

  public ReportableMessageListener(final ErrorReporter reporter) {
    this.reporter = reporter;
  }

  @Override
  public void onException(final String title, final String message, final Throwable exception) {
    if (exception instanceof BaseException
        && (BaseException.messageInstanceOf(exception, InternalMessage.class)
        || ((BaseException) exception).getBaseMessage() instanceof ClassLoadingMessage
        || ((BaseException) exception).getBaseMessage() instanceof StaticInitializerMessage)) {
      reporter.reportWithoutCallback(exception, title + ": " + message);
    }
  }
}
