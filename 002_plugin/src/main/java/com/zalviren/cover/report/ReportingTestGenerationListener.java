/*
 * A listener that writes each line of the textual summary to the verbose report at INFO level when
 * the run finishes.
 */
package com.zalviren.cover.report;

import com.zalviren.cover.generation.TestGenerationListener;
import com.zalviren.cover.logging.LogLevel;

/**
 * Logs the run's textual summary when it finishes.
 */
public final class ReportingTestGenerationListener implements TestGenerationListener {
  private final VerboseTextualReportManager log;
  private final TextualReportGenerator summary;

  public ReportingTestGenerationListener(final VerboseTextualReportManager log, final TextualReportGenerator summary) {
    this.log = log;
    this.summary = summary;
  }

  @Override
  public void reportFinished(final boolean success) {
    // The success flag is not read, so the summary is logged for failed runs too.
    summary.lines().forEach(line -> log.report(LogLevel.INFO, line));
  }
}
