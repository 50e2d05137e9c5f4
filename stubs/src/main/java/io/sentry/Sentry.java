// Stand-in for the Sentry error-reporting client: each report is one line in the IDE log; nothing is sent.
package io.sentry;

import com.intellij.openapi.diagnostic.Logger;

public final class Sentry {
  private static final Logger logger = Logger.getInstance(Sentry.class);

  private Sentry() {
  }

  /** Records an error report: the message and the exception's class and text. */
  public static void captureException(Throwable throwable, String message) {
    logger.info(("error report: " + message + " [" + throwable + "]").replaceAll("\\R+", " "));
  }
}
