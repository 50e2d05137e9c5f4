// Stand-in for the Countly usage-statistics client: each event is one line in the IDE log, with what the client
// would send along; nothing is sent and nothing is cached.
package com.zalviren.cover.analytics.countly;

import com.zalviren.cover.analytics.entity.TelemetryEvent;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.intellij.openapi.diagnostic.Logger;

import java.nio.file.Path;

public final class CountlyAnalytics implements AnalyticsReporter {
  private static final Logger logger = Logger.getInstance(CountlyAnalytics.class);
  private final String sender;
  private final String deviceId;

  public CountlyAnalytics(String serverAppKey, String appVersion, String deviceId, String productName,
      Path cacheDir, String apiUrl) {
    this.deviceId = deviceId;
    this.sender = productName + " " + appVersion + ", user " + deviceId + ", app key " + serverAppKey
        + " (not sent to " + apiUrl + ")";
  }

  @Override
  public void report(TelemetryEvent event) {
    logger.info("event " + event + " from " + sender);
  }

  @Override
  public String getUserId() {
    return deviceId;
  }

  @Override
  public void close() {
  }
}
