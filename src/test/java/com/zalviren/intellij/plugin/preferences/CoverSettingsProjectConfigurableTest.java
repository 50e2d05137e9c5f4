/*
 * Checks that the project settings page stores an overridden test directory in the project's .idea
 * folder and that a later run shows it. The page is built on the event dispatch thread for an
 * opened project, and its check box is ticked and its text field set before apply. The stored file
 * is read after the project is closed, and a settings run then prints the page with the box ticked
 * and the path.
 */
package com.zalviren.intellij.plugin.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Components;
import standin.Launcher;
import standin.LauncherRun;

class CoverSettingsProjectConfigurableTest {
  @TempDir
  Path project;

  @Test
  void overriddenTestDirectoryIsStoredInTheProjectsIdeaFolder() throws Exception {
    final Project opened = ProjectManager.getInstance().loadAndOpenProject(project);
    Launcher.onEdt(() -> {
      final CoverSettingsProjectConfigurable page = new CoverSettingsProjectConfigurable(opened);
      final JComponent component = page.createComponent();
      // The predicates match any check box and any text field; the printed page later shows them
      // as the override switch and its directory.
      Components.find(component, JCheckBox.class, box -> true).setSelected(true);
      Components.find(component, JTextField.class, field -> true).setText("src/it/java");
      assertTrue(page.isModified());
      page.apply();
      return null;
    });
    ProjectManager.getInstance().closeProject(opened);
    // The file is read only after the project has been closed.
    assertTrue(Files.readString(project.resolve(".idea/CoverSettingsProjectConfig.xml")).contains("src/it/java"));

    final LauncherRun run = LauncherRun.run(project, "settings", "com.zalviren.cover.intellij.overridetestdir");
    assertEquals(0, run.status);
    assertTrue(run.output.contains("[settings]   [x] Override the test directory"), run.output);
    assertTrue(run.output.contains("[settings]   [src/it/java]"), run.output);
  }
}
