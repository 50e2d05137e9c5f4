package com.zalviren.cover.analytics.events;

import com.zalviren.cover.analytics.core.EmptyAnalytics;
import com.zalviren.cover.analytics.entity.TelemetryEvent;

/**
 * Where usage-statistics events go: a client of the statistics server chosen by {@code AnalyticsFactory}, or
 * {@link #DISABLED} when the user has turned statistics off. {@code send} and {@code track} are older names of
 * {@link #report}.
 */
public interface AnalyticsReporter extends AutoCloseable {
  AnalyticsReporter DISABLED = EmptyAnalytics.emptyAnalytics;

  void report(TelemetryEvent event);

  default void send(final TelemetryEvent event) {
    report(event);
  }

  default void track(final TelemetryEvent event) {
    report(event);
  }

  /** The anonymous telemetry id the events are sent under. */
  String getUserId();

  default String getAnalyticsId() {
    return getUserId();
  }

  @Override
  void close();

  /** Makes this the reporter that code without a reference to the plugin's services sends to. */
  static void setGlobal(final AnalyticsReporter reporter) {
    Global.reporter = reporter;
  }

  static AnalyticsReporter getGlobal() {
    return Global.reporter;
  }

  /** Holds the global reporter. */
  final class Global {
    private static volatile AnalyticsReporter reporter = DISABLED;

    private Global() {
    }
  }
}
