/*
 * Checks that the metadata action logs module, SDK and Java home lines when experimental features
 * are on. A settings file turning the option on is written under a temporary IDE config folder.
 * idea.config.path points at that folder for the run and gets its old value back afterwards.
 */
package com.zalviren.intellij.plugin.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.LauncherRun;

class ProjectMetadataActionTest {
  @TempDir
  Path config;
  @TempDir
  Path project;

  @Test
  void withExperimentalFeaturesOnLogsTheModulesRootsAndSdk() throws Exception {
    Files.createDirectories(config.resolve("options"));
    Files.writeString(config.resolve("options/CoverSettingsConfig.xml"), "<application>"
        + "<component name=\"CoverSettingsConfig\"><option name=\"enableExperimentalFeatures\" value=\"true\"/>"
        + "</component></application>");
    Files.createDirectories(project.resolve("src/main/java"));
    // System.setProperty returns the previous value, which the finally block puts back.
    final String previousConfig = System.setProperty("idea.config.path", config.toString());
    try {
      final LauncherRun run = LauncherRun.run(project, "action", "com.zalviren.cover.LogProjectMetadata");
      assertEquals(0, run.status);
      // Each line has the prefix "[log] INFO METADATA - ". The module is named after the temporary
      // folder, the SDK entry starts with jrt:, and HOME is the java.home of the JVM running the
      // test.
      assertTrue(run.output.contains("[log] INFO METADATA - Module: '" + project.getFileName() + "'"), run.output);
      assertTrue(run.output.contains("[log] INFO METADATA - SDK: jrt:"), run.output);
      assertTrue(run.output.contains("[log] INFO METADATA - HOME: " + System.getProperty("java.home")), run.output);
    } finally {
      System.setProperty("idea.config.path", previousConfig);
    }
  }
}
