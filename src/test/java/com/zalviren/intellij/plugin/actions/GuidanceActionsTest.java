/*
 * Runs the Welcome, What's New and Feedback actions through LauncherRun and checks the analytics
 * event, dialog lines and browser addresses they print. The release-notes address ends in the
 * plugin version label. The last test calls shouldShowSurvey directly with install times six and
 * eight days back. At six days it returns false without looking up the licence; at eight days the
 * licence status cannot be determined, so it still returns false and opens nothing.
 */
package com.zalviren.intellij.plugin.actions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.intellij.plugin.startup.PluginVersion;
import com.intellij.openapi.application.ApplicationManager;

import java.nio.file.Path;
import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Captured;
import standin.LauncherRun;

class GuidanceActionsTest {
  @TempDir
  Path project;

  @Test
  void welcomeShowsTheWelcomePages() {
    final LauncherRun run = LauncherRun.run(project, "action", "com.zalviren.cover.Welcome");
    assertTrue(run.output.contains("event Welcome Screen Opened {initiator=main-menu}"), run.output);
    assertTrue(run.output.contains("[dialog]   Getting started"), run.output);
    assertTrue(run.output.contains("[dialog]   Thank you for trying Cover."), run.output);
  }

  @Test
  void whatsNewOpensTheReleaseNotesInTheBrowser() {
    final LauncherRun run = LauncherRun.run(project, "action", "com.zalviren.cover.WhatsNew");
    // Dots of the version label become dashes in the address, so a label 3.2.1 ends the address as
    // 3-2-1.
    assertTrue(run.output.contains("[browser] https://docs.vendor.example/updates-and-upgrades/release-archive/"
        + PluginVersion.getVersionLabel().replace('.', '-') + "\n"), run.output);
  }

  @Test
  void feedbackOpensTheFeedbackPage() {
    final LauncherRun run = LauncherRun.run(project, "action", "com.zalviren.cover.Feedback");
    assertTrue(run.output.contains("[browser] https://links.vendor.example/6eLSo3vrnO"), run.output);
  }

  @Test
  void feedbackIsOfferedAfterAWeekToLicensedUsersOnly() {
    final BrowserFeedbackAction action = new BrowserFeedbackAction();
    try {
      // Captured.stdout records what the call prints, which shows the licence is not consulted at
      // six days.
      final String early = Captured.stdout(() -> assertFalse(action.shouldShowSurvey(null, LocalDateTime.now().minusDays(6))));
      assertFalse(early.contains("license status"), early);
      final String late = Captured.stdout(() -> assertFalse(action.shouldShowSurvey(null, LocalDateTime.now().minusDays(8))));
      assertTrue(late.contains("Could not determine license status"), late);
      assertFalse(late.contains("[dialog]") || late.contains("[browser]"), late);
    } finally {
      // The application reached through ApplicationManager is exited and reset in finally, so
      // later tests do not share it.
      ApplicationManager.getApplication().exit();
      ApplicationManager.reset();
    }
  }
}
