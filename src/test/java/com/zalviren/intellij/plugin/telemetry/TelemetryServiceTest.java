package com.zalviren.intellij.plugin.telemetry;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.LauncherRun;

class TelemetryServiceTest {
  private static final String CONFIG_PATH = "idea.config.path";
  private final String configPath = System.getProperty(CONFIG_PATH);

  @TempDir
  Path project;

  @TempDir
  Path config;

  @AfterEach
  void restoreConfigPath() {
    System.setProperty(CONFIG_PATH, configPath);
  }

  @Test
  void loadAndExitEventsCarryThePluginVersionAndTheStoredTelemetryId() throws IOException {
    System.setProperty(CONFIG_PATH, config.toString());
    final String output = LauncherRun.run(project, "action", "com.zalviren.cover.ActivateLicense").output;
    final Matcher id = Pattern.compile("name=\"TelemetryId\" value=\"([-0-9a-f]+)\"")
        .matcher(Files.readString(config.resolve("options/CoverTelemetryId.xml")));
    assertTrue(id.find());
    final String sender = " from com.zalviren.cover.intellij 2024.1.1, user " + id.group(1);
    assertTrue(output.contains("event com.zalviren.cover.load {}" + sender), output);
    assertTrue(output.contains("event com.zalviren.cover.exit {cover-ide-version=2024.1 IC-241.0}" + sender), output);
  }

  @Test
  void noEventIsSentWhenTheUserTurnedStatisticsOff() throws IOException {
    System.setProperty(CONFIG_PATH, config.toString());
    Files.createDirectories(config.resolve("options"));
    Files.writeString(config.resolve("options/CoverSettingsConfig.xml"), "<application>"
        + "<component name=\"CoverSettingsConfig\"><option name=\"collectAnalytics\" value=\"false\"/></component>"
        + "</application>");
    final String output = LauncherRun.run(project, "action", "com.zalviren.cover.ActivateLicense").output;
    assertFalse(output.contains("CountlyAnalytics - event"), output);
  }
}
