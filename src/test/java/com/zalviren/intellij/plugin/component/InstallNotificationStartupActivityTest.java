/*
 * Starts the IDE twice through LauncherRun with a fresh config folder from FreshConfig. The first
 * start answers the installed notification through its action and shows the welcome and setup
 * dialogs plus a licence-key event. Between the two runs the version recorded in coverVersions.xml
 * is replaced with an older one. The second start is then treated as an update: it shows the
 * updated notification and opens the release notes instead of the welcome dialog.
 */
package com.zalviren.intellij.plugin.component;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.intellij.plugin.startup.PluginVersion;
import com.intellij.openapi.application.PathManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshConfig;
import standin.LauncherRun;

@ExtendWith(FreshConfig.class)
class InstallNotificationStartupActivityTest {
  @TempDir
  Path project;

  @Test
  void firstStartWelcomesAndAnUpdateShowsWhatsNew() throws IOException {
    final String label = PluginVersion.getVersionLabel();
    final LauncherRun first = LauncherRun.run(project, "notification", "Configure Cover");
    assertTrue(first.output.contains("[notification] INFORMATION Cover installed: Cover " + label
        + " is installed. Right-click a class or method and choose Write Tests. [Configure Cover]"), first.output);
    assertTrue(first.output.contains("event License Key Screen Open"), first.output);
    assertTrue(first.output.contains("[dialog] Welcome to Cover"), first.output);
    assertTrue(first.output.contains("[dialog] Cover Setup"), first.output);

    // as if the first start had been of an older version
    final Path versions = Path.of(PathManager.getConfigPath(), "options", "coverVersions.xml");
    // Replacing the stored version with 1.0-1 makes the installed plugin newer than the one last
    // recorded.
    Files.writeString(versions, Files.readString(versions).replace(PluginVersion.getVersion(), "1.0-1"));
    final LauncherRun update = LauncherRun.run(project);
    assertTrue(update.output.contains("[notification] INFORMATION Cover updated: Cover was updated to " + label + "."),
        update.output);
    assertTrue(update.output.contains("[browser] https://docs.vendor.example/updates-and-upgrades/release-archive/"
        + label.replace('.', '-')), update.output);
    assertFalse(update.output.contains("Welcome to Cover"), update.output);
  }
}
