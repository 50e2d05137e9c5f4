/*
 * Runs the View Documentation and Community Support Forum actions through LauncherRun. Each is
 * expected to exit with status 0 and print the browser address it opens, which carries utm_source,
 * utm_medium and utm_campaign query parameters marking the menu in IntelliJ as the source.
 */
package com.zalviren.intellij.plugin.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.LauncherRun;

class HelpActionsTest {
  @TempDir
  Path project;

  @Test
  void viewDocumentationOpensTheDocumentationPage() {
    final LauncherRun run = LauncherRun.run(project, "action", "com.zalviren.cover.ViewDocumentation");
    assertEquals(0, run.status);
    assertTrue(run.output.contains("[browser] https://docs.vendor.example/getting-started/cover-intellij-plugin/"
        + "?utm_source=intellij&utm_medium=menu&utm_campaign=vendor"), run.output);
  }

  @Test
  void communitySupportForumOpensTheForum() {
    final LauncherRun run = LauncherRun.run(project, "action", "com.zalviren.cover.CommunitySupportForum");
    assertEquals(0, run.status);
    assertTrue(run.output.contains(
        "[browser] https://forum.vendor.example?utm_source=intellij&utm_medium=menu&utm_campaign=vendor"), run.output);
  }
}
