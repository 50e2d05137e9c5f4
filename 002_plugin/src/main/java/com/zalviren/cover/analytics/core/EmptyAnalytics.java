package com.zalviren.cover.analytics.core;

import com.zalviren.cover.analytics.entity.TelemetryEvent;
import com.zalviren.cover.analytics.events.AnalyticsReporter;

/** The reporter used while usage statistics are off: it drops every event. */
public final class EmptyAnalytics implements AnalyticsReporter {
  public static final EmptyAnalytics emptyAnalytics = new EmptyAnalytics();

  private EmptyAnalytics() {
  }

  @Override
  public void report(final TelemetryEvent event) {
  }

  @Override
  public String getUserId() {
    return "";
  }

  @Override
  public void close() {
  }
}
