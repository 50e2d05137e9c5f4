/*
 * Keeps the run's tally of written tests and reports the run to analytics. Each phase is recorded
 * as it is reported, so by reportFinished the report manager holds the counts that the end event
 * sends; failures are sent only when they carry a BaseMessage.
 */
package com.zalviren.cover.generation;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.phase.Phase;
import com.zalviren.cover.report.TestGenerationReportManager;

/**
 * Keeps the run's tally of written tests and sends the run's analytics: its end with the tests written, and the
 * failures it reports.
 */
public final class AnalyticsListener implements TestGenerationListener {
  private final AnalyticsReporter analytics;
  private final TestGenerationReportManager tests;
  private final MessageFormatter formatter;
  private final boolean skeletonTestOnly;

  public AnalyticsListener(final AnalyticsReporter analytics, final TestGenerationReportManager tests,
                           final MessageFormatter formatter, final boolean skeletonTestOnly) {
    this.analytics = analytics;
    this.tests = tests;
    this.formatter = formatter;
    this.skeletonTestOnly = skeletonTestOnly;
  }

  @Override
  public void reportPhase(final Phase phase) {
    // A phase counts as done well only when it has no cause.
    tests.record(phase.reference(), phase.getCause() == null);
  }

  @Override
  public void reportFinished(final boolean success) {
    // The event name tells a skeleton-only run from a full one, and the counts are read at the
    // time of this call.
    analytics.report(AnalyticsMessages.create(skeletonTestOnly
            ? "com.zalviren.cover.write-skeleton-tests-end" : "com.zalviren.cover.write-tests-end",
        "Success", String.valueOf(success),
        "Tests", String.valueOf(tests.getRunCompleteTestCount()),
        "Incomplete Tests", String.valueOf(tests.getRunIncompleteTestCount())));
  }

  @Override
  public void onException(final String title, final String message, final Throwable exception) {
    // Any other throwable, or null, sends nothing, since only a BaseException has a message to
    // report.
    if (exception instanceof BaseException) {
      analytics.report(AnalyticsMessages.fromMessage(((BaseException) exception).getBaseMessage(), formatter));
    }
  }
}
