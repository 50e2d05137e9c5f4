/*
 * Runs the Open Settings action through LauncherRun and expects a normal exit, a settings line
 * naming the plugin's page with its configurable id, and a line showing that the dialog was
 * answered with Cancel.
 */
package com.zalviren.intellij.plugin.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.LauncherRun;

class OpenSettingsActionTest {
  @TempDir
  Path project;

  @Test
  void openSettingsShowsThePluginsSettingsPage() {
    final LauncherRun run = LauncherRun.run(project, "action", "com.zalviren.cover.OpenSettings");
    assertEquals(0, run.status);
    assertTrue(run.output.contains("[settings] Cover (diffblue-cover.config)"), run.output);
    assertTrue(run.output.contains("[settings] answered Cancel"), run.output);
  }
}
