package com.zalviren.cover.report;

import com.zalviren.cover.generation.TestGenerationListener;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.cover.phase.Phase;

import java.time.Duration;
import java.time.Instant;

import org.slf4j.Logger;

/**
 * Times the run from its first written test to its end, and logs the timings at trace level.
 */
public final class TraceLogTimingsReportListener implements TestGenerationListener {
  private static final Logger logger = LoggerFactory2.getLogger(TraceLogTimingsReportListener.class);
  private final Instant start = Instant.now();
  private Instant firstTest;
  private Instant end;
  private int tests;

  @Override
  public synchronized void reportPhase(final Phase phase) {
    if (firstTest == null) {
      firstTest = Instant.now();
    }
    tests++;
  }

  @Override
  public synchronized void reportFinished(final boolean success) {
    end = Instant.now();
  }

  /** How long the run took before its first test (finding the methods to test). */
  public synchronized Duration getIndexQueryTime() {
    return Duration.between(start, firstTest == null ? Instant.now() : firstTest);
  }

  public synchronized void logTimings() {
    logger.trace("Run took {} ms, {} ms before its first test, for {} tests",
        Duration.between(start, end == null ? Instant.now() : end).toMillis(), getIndexQueryTime().toMillis(), tests);
  }
}
