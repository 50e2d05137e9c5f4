package com.zalviren.intellij.plugin.telemetry;

import com.zalviren.combiner.launcher.BrowserLauncher;
import com.zalviren.cover.analytics.core.Analytics;
import com.zalviren.cover.analytics.core.EmptyAnalytics;
import com.zalviren.cover.analytics.countly.CountlyAnalytics;
import com.zalviren.cover.analytics.pulse.Pulse;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.zalviren.intellij.plugin.preferences.CoverSettingsConfig;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.extensions.PluginId;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

@com.intellij.openapi.components.State(name = "Telemetry", reloadable = false, storages = @Storage("CoverTelemetryId.xml"))
public class TelemetryService implements Disposable, PersistentStateComponent<TelemetryService.State> {
  public static final String BACKEND_PROPERTY = "backend";
  public static final String API_URL_PROPERTY = "api_url";
  public static final String COUNTLY_SERVER_APP_KEY_PROPERTY = "server_app_key";

  public static final String COUNTLY_BACKEND_NAME = "countly";
  public static final String PULSE_BACKEND_NAME = "pulse";

  private static final Logger logger = LoggerFactory2.getLogger(TelemetryService.class);

  public static class State {
    public String TelemetryId;
  }

  private static final String IDE_VERSION_FORMAT = "{0}.{1} {2}";
  private static final String IDE_VERSION_KEY = "cover-ide-version";

  private static final String PROPERTIES_FILENAME = "META-INF/telemetry.properties";
  private static final String PRODUCT_NAME = "com.zalviren.cover.intellij";

  private static final String TELEMETRY_CACHE_FOLDER = "diffblue-cover-analytics-cache";

  private String telemetryId = UUID.randomUUID().toString();
  private final Object mutex = new Object();
  private Analytics analytics;
  private boolean isTelemetryEnabled;

  public TelemetryService() {
    final CoverSettingsConfig config = ServiceManager.getService(CoverSettingsConfig.class);
    config.addListener(this::setIsTelemetryEnabled);
    isTelemetryEnabled = config.isCollectAnalytics();
  }

  @Override
  public void dispose() {
    getAnalytics().recordEvent(
        BrowserLauncher.createEvent(1, "ide-shutdown", new String[] {IDE_VERSION_KEY, getIDEVersion()}));
    synchronized (mutex) {
      if (analytics != null) {
        try {
          analytics.close();
        } catch (Exception exception) {
          final String errorMessage = Messages.telemetry_session_close_failed;
        }
      }
    }
  }

  @Override
  @Nullable
  public State getState() {
    final State state = new State();
    state.TelemetryId = telemetryId;
    return state;
  }

  @Override
  public void loadState(@NotNull State state) {
    telemetryId = state.TelemetryId;
  }

  public Analytics getAnalytics() {
    synchronized (mutex) {
      if (!isTelemetryEnabled) {
        return EmptyAnalytics.emptyAnalytics;
      }
      if (analytics != null) {
        return analytics;
      }
      final Properties properties = loadProperties();
      final String backend = properties.getProperty(BACKEND_PROPERTY);
      switch (backend == null ? "" : backend) {
        case COUNTLY_BACKEND_NAME:
          final String analyticsCacheEndpoint = properties.getProperty(COUNTLY_SERVER_APP_KEY_PROPERTY);
          final Path tempCachePath =
              Paths.get(PathManager.getConfigPath(), TELEMETRY_CACHE_FOLDER);
          try {
            Files.createDirectories(tempCachePath);
          } catch (IOException e) {
            logger.warn(Messages.log_cannot_create_temp_analytics_directory, e);
          }
          analytics =
              new CountlyAnalytics(
                  analyticsCacheEndpoint,
                  getIDEVersion(),
                  telemetryId,
                  PRODUCT_NAME,
                  tempCachePath,
                  properties.getProperty(API_URL_PROPERTY));
          break;

        case PULSE_BACKEND_NAME:
          analytics =
              new Pulse(
                  telemetryId,
                  PRODUCT_NAME,
                  getIDEVersion(),
                  properties.getProperty(API_URL_PROPERTY));
          break;
        default:
          logger.warn(Messages.could_not_detect_telemetry_backend);
          analytics = EmptyAnalytics.emptyAnalytics;
          break;
      }
    }
    return analytics;
  }

  private static Properties loadProperties() {
    final PluginId id = PluginId.getId("com.zalviren.intellij.cover.plugin");
    final File pluginHome = PluginManagerCore.getPlugin(id).getPath();
    final Properties properties = new Properties();
    final Path countlyPropertiesPath = pluginHome.toPath().resolve(PROPERTIES_FILENAME);
    try (InputStream isAnalytics = Files.newInputStream(countlyPropertiesPath)) {
      properties.load(isAnalytics);
    } catch (IOException ex) {
      logger.error(Messages.exceptions_countly_key_missing, ex);
    }
    return properties;
  }

  public static String getIDEVersion() {
    ApplicationInfo ide = ApplicationInfo.getInstance();
    return MessageFormat.format(
        IDE_VERSION_FORMAT,
        ide.getMajorVersion(),
        ide.getMinorVersion(),
        ide.getBuild().asString());
  }

  public void setIsTelemetryEnabled(boolean isTelemetryEnabled) {
    synchronized (mutex) {
      this.isTelemetryEnabled = isTelemetryEnabled;
    }
  }
}
