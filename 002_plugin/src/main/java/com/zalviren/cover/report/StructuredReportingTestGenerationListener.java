/*
 * A listener that records the current time as the run's end in the structured report when the run
 * finishes.
 */
package com.zalviren.cover.report;

import com.zalviren.cover.generation.TestGenerationListener;

import java.time.Instant;

/**
 * Marks the end of generation in the run's structured report.
 */
public final class StructuredReportingTestGenerationListener implements TestGenerationListener {
  private final StructuredReportManager report;

  public StructuredReportingTestGenerationListener(final StructuredReportManager report) {
    this.report = report;
  }

  @Override
  public void reportFinished(final boolean success) {
    // The success flag is ignored, so a failed run also gets an end time.
    report.markEnd(Instant.now());
  }
}
