/*
 * Holds the default thirty-minute timeout that DefaultSettingsSetup uses for the analyzer service
 * idle timeout.
 */
package com.zalviren.intellij.plugin.detection;

import java.time.Duration;

public final class TimeoutDefaults {
  public static final Duration DEFAULT_TIMEOUT = Duration.ofMinutes(30);
}
