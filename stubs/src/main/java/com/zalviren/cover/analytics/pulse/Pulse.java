// Stand-in for the Pulse usage-statistics client: each event is one line in the IDE log (see
// standin.LoggingAnalytics); nothing is sent.
package com.zalviren.cover.analytics.pulse;

import standin.LoggingAnalytics;

public final class Pulse extends LoggingAnalytics {
  public Pulse(String telemetryId, String productName, String version, String apiUrl) {
    super(telemetryId, productName + " " + version + ", user " + telemetryId + " (not sent to " + apiUrl + ")");
  }
}
