/*
 * Serves a local XML feed of three notices, found through a system property: one for a much newer
 * version, one for the current label and one for an old version. The first start shows only the
 * newer notice, exactly once with its link as Read more, and answers it with Dismiss. A second
 * start no longer shows it.
 */
package com.zalviren.intellij.plugin.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.zalviren.combiner.util.BrowserLauncher;
import com.zalviren.intellij.plugin.startup.PluginVersion;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshConfig;
import standin.LauncherRun;

@ExtendWith(FreshConfig.class)
class UpdateNotificationStartupActivityTest {
  @TempDir
  Path project;

  @BeforeEach
  void localFeed() throws IOException {
    final Path feed = project.resolve("feed.xml");
    Files.writeString(feed, "<notifications>"
        + "<notification version=\"9999.1.0\" title=\"Cover 9999.1\" link=\"http://localhost/notes\">New.</notification>"
        + "<notification version=\"" + PluginVersion.getVersionLabel() + "\" title=\"This release\">Now.</notification>"
        + "<notification version=\"2020.10.0\" title=\"Cover 2020.10\">Old.</notification>"
        + "</notifications>");
    // The feed is read from a file URI; the property is cleared after each test.
    System.setProperty(BrowserLauncher.FEED_PROPERTY, feed.toUri().toString());
  }

  @AfterEach
  void restore() {
    System.clearProperty(BrowserLauncher.FEED_PROPERTY);
  }

  @Test
  void newerNewsShowsOnceUntilDismissed() {
    final String output = LauncherRun.run(project, "notification", "Dismiss").output;
    // Splitting on the expected text with limit -1 gives one more part than there are matches, so
    // subtracting one counts the notices shown, which must be exactly 1.
    assertEquals(1, output.split("\\[notification] INFORMATION Cover 9999.1: New. "
        + "<a href=\"http://localhost/notes\">Read more</a> \\[Dismiss]", -1).length - 1, output);
    assertFalse(output.contains("This release") || output.contains("Cover 2020.10"), output);
    final String next = LauncherRun.run(project).output;
    assertFalse(next.contains("Cover 9999.1"), next);
  }
}
