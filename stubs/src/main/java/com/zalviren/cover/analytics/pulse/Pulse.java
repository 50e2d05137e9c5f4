// Stand-in for the Pulse usage-statistics client: each event is one line in the IDE log; nothing is sent.
package com.zalviren.cover.analytics.pulse;

import com.zalviren.cover.analytics.entity.TelemetryEvent;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.intellij.openapi.diagnostic.Logger;

public final class Pulse implements AnalyticsReporter {
  private static final Logger logger = Logger.getInstance(Pulse.class);
  private final String telemetryId;
  private final String sender;

  public Pulse(String telemetryId, String productName, String version, String apiUrl) {
    this.telemetryId = telemetryId;
    this.sender = productName + " " + version + ", user " + telemetryId + " (not sent to " + apiUrl + ")";
  }

  @Override
  public void report(TelemetryEvent event) {
    logger.info("event " + event + " from " + sender);
  }

  @Override
  public String getUserId() {
    return telemetryId;
  }

  @Override
  public void close() {
  }
}
