package com.zalviren.intellij.plugin.license;

import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.licensing.client.LicenseSpringClient;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.licensing.diagnostics.ApiUrls;
import com.zalviren.cover.utils.CoverPaths;

/**
 * Gives a new session with the licence server about this machine's licence, connecting through the IDE's proxy.
 * Close it when done.
 */
public final class LicenseProvider {
  private LicenseProvider() {
  }

  public static PluginState getLicense() {
    return getLicenseWithAnalytics(AnalyticsReporter.DISABLED);
  }

  public static PluginState getLicense(final AnalyticsReporter analytics) {
    return getLicenseWithAnalytics(analytics);
  }

  /** A session that reports its licensing events to the given analytics. */
  public static PluginState getLicenseWithAnalytics(final AnalyticsReporter analytics) {
    return new LicenseClientWrapper(
        new LicenseSpringClient(ApiUrls.licenseServer(), CoverPaths.licenseDirectory(), analytics));
  }
}
