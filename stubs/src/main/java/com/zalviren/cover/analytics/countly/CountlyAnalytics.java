// Stand-in for the Countly usage-statistics client: each event is one line in the IDE log (see
// standin.LoggingAnalytics); nothing is sent and nothing is cached.
package com.zalviren.cover.analytics.countly;

import java.nio.file.Path;

import standin.LoggingAnalytics;

public final class CountlyAnalytics extends LoggingAnalytics {
  public CountlyAnalytics(String serverAppKey, String appVersion, String deviceId, String productName,
      Path cacheDir, String apiUrl) {
    super(deviceId, productName + " " + appVersion + ", user " + deviceId + ", app key " + serverAppKey
        + " (not sent to " + apiUrl + ")");
  }
}
