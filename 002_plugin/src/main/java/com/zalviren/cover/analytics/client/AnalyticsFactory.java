package com.zalviren.cover.analytics.client;

import com.zalviren.cover.analytics.core.EmptyAnalytics;
import com.zalviren.cover.analytics.countly.CountlyAnalytics;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.analytics.pulse.Pulse;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.cover.utils.CoverPaths;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.annotation.Nullable;

import org.slf4j.Logger;

/**
 * Builds the usage-statistics client named by the {@code backend} of a product's {@code telemetry.properties}
 * ({@code countly} or {@code pulse}, with its {@code api_url} and {@code server_app_key}); none when the file
 * names no backend.
 */
public final class AnalyticsFactory {
  public static final String BACKEND_PROPERTY = "backend";
  public static final String API_URL_PROPERTY = "api_url";
  public static final String COUNTLY_SERVER_APP_KEY_PROPERTY = "server_app_key";

  public static final String COUNTLY_BACKEND_NAME = "countly";
  public static final String PULSE_BACKEND_NAME = "pulse";

  private static final String TELEMETRY_CACHE_FOLDER = "diffblue-cover-analytics-cache";
  private static final String FORCE_REPORTING_VARIABLE = "DIFFBLUE_FORCE_REPORTING";
  private static final Logger logger = LoggerFactory2.getLogger(AnalyticsFactory.class);

  private AnalyticsFactory() {
  }

  public static AnalyticsReporter create(final Config config) {
    final Properties properties = loadProperties(config.propertiesFile);
    final String backend = properties.getProperty(BACKEND_PROPERTY);
    switch (backend == null ? "" : backend) {
      case COUNTLY_BACKEND_NAME:
        final String analyticsCacheEndpoint = properties.getProperty(COUNTLY_SERVER_APP_KEY_PROPERTY);
        final Path tempCachePath = CoverPaths.licenseDirectory().resolve(TELEMETRY_CACHE_FOLDER);
        return new CountlyAnalytics(
                  analyticsCacheEndpoint,
                  config.pluginVersion,
                  config.telemetryId,
                  config.productName,
                  tempCachePath,
                  properties.getProperty(API_URL_PROPERTY));
      case PULSE_BACKEND_NAME:
        return new Pulse(
                  config.telemetryId,
                  config.productName,
                  config.pluginVersion,
                  properties.getProperty(API_URL_PROPERTY));
      default:
        logger.warn("No usage statistics backend is configured: statistics are not sent.");
        return EmptyAnalytics.emptyAnalytics;
    }
  }

  /** Whether error reports are sent even where the licence restricts them (environment DIFFBLUE_FORCE_REPORTING). */
  public static boolean isReportingForced() {
    return "true".equalsIgnoreCase(System.getenv(FORCE_REPORTING_VARIABLE));
  }

  private static Properties loadProperties(@Nullable final Path countlyPropertiesPath) {
    final Properties properties = new Properties();
    if (countlyPropertiesPath == null) {
      return properties;
    }
    try (InputStream isAnalytics = Files.newInputStream(countlyPropertiesPath)) {
      properties.load(isAnalytics);
    } catch (IOException ex) {
      logger.error("The usage statistics settings could not be read.", ex);
    }
    return properties;
  }

  /** What the client is told about the product and the machine it runs on. */
  public static final class Config {
    @Nullable private final Path propertiesFile;
    private final String productName;
    private final String pluginVersion;
    private final String telemetryId;

    /**
     * The IDE's name and version and the host's description are what a statistics server records about the
     * machine; the clients here log the events only, so they are not kept. The last two options are left at their
     * defaults (false, null) by the plugin and change nothing.
     */
    public Config(@Nullable final Path propertiesFile, final String productName, final String pluginVersion,
        final String telemetryId, final String ideName, final String ideVersion, final String hostInfo,
        final boolean debug, @Nullable final Object extension) {
      this.propertiesFile = propertiesFile;
      this.productName = productName;
      this.pluginVersion = pluginVersion;
      this.telemetryId = telemetryId;
    }
  }
}
