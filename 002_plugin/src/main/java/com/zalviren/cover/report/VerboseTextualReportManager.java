package com.zalviren.cover.report;

import com.zalviren.cover.commons.messages.DisplayMode;
import com.zalviren.cover.logging.LogLevel;

/**
 * Writes the lines of a run's textual report where its subclass logs them.
 */
public abstract class VerboseTextualReportManager {
  protected abstract void logAtLevel(LogLevel level, String string, DisplayMode severity);

  public final void report(final LogLevel level, final String line) {
    logAtLevel(level, line, DisplayMode.SHOW_ALWAYS);
  }
}
