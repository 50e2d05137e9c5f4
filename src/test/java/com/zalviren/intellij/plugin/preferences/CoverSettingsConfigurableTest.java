/*
 * Checks the application settings page: applying, resetting and refusing edits, showing the same
 * values in both of its tabs, and keeping stored settings the same across restarts. Before each
 * test, idea.config.path points at a fresh temporary folder, and the page is created and reset on
 * the event dispatch thread. After each test, the application is exited and reset and the property
 * is restored. Tests that check a restart call exit themselves, set the config path again, and
 * read the page as printed by a settings run against that folder.
 */
package com.zalviren.intellij.plugin.preferences;

import static com.zalviren.intellij.plugin.preferences.CoverSettingsConfig.InliningOption.BRIEF;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ConfigurationException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Components;
import standin.Launcher;
import standin.LauncherRun;

class CoverSettingsConfigurableTest {
  @TempDir
  Path config;
  @TempDir
  Path project;
  private String previousConfig;
  private CoverSettingsConfigurable page;
  private JComponent component;

  @BeforeEach
  void openThePageOnAFreshConfig() {
    // The previous value is kept so that exit can restore it.
    previousConfig = System.setProperty("idea.config.path", config.toString());
    Launcher.onEdt(() -> {
      page = new CoverSettingsConfigurable();
      component = page.createComponent();
      // reset fills the fields from the stored settings, so the class template field shows its
      // default text, which the finders below search for.
      page.reset();
      return null;
    });
  }

  @AfterEach
  void exit() {
    ApplicationManager.getApplication().exit();
    ApplicationManager.reset();
    System.setProperty("idea.config.path", previousConfig);
  }

  private JTextField classTemplateField() {
    // Finds the class template field by its default text, so the field can be found only while
    // that text is still shown.
    return Components.find(component, JTextField.class, field -> field.getText().equals("${CLASS_NAME}DiffblueTest"));
  }

  private JComponent coverageTab() {
    // The page's root is a JTabbedPane, and index 1 is its second tab, the coverage tab.
    return (JComponent) ((JTabbedPane) component).getComponentAt(1);
  }

  /**
   * Maps every file under the config folder, searched recursively, to its UTF-8 text. Keys are
   * sorted by path, so a failing comparison lists the files in the same order.
   */
  private Map<String, String> storedFiles() throws IOException {
    final Map<String, String> files = new TreeMap<>();
    for (File file : FileUtils.listFiles(config.toFile(), null, true)) {
      files.put(file.getPath(), FileUtils.readFileToString(file, StandardCharsets.UTF_8));
    }
    return files;
  }

  private static CoverSettingsConfig settings() {
    return ApplicationManager.getApplication().getService(CoverSettingsConfig.class);
  }

  @Test
  void appliedTemplateIsStoredAndShownOnTheNextStart() throws Exception {
    Launcher.onEdt(() -> {
      classTemplateField().setText("${CLASS_NAME}CoverTest");
      page.apply();
      return null;
    });
    // exit ends the application that holds the applied settings. It also restores the previous
    // config path, so the temporary folder is set again before the next run.
    exit();
    System.setProperty("idea.config.path", config.toString());

    final LauncherRun run = LauncherRun.run(project, "settings", "diffblue-cover.config");
    assertEquals(0, run.status);
    assertTrue(run.output.contains("[settings] Cover (diffblue-cover.config)"), run.output);
    assertTrue(run.output.contains("Test class name: [${CLASS_NAME}CoverTest]"), run.output);
    assertTrue(run.output.contains("== Coverage > Coverage =="), run.output);
  }

  @Test
  void resetDropsAnEditAndApplyKeepsIt() {
    Launcher.onEdt(() -> {
      final JCheckBox coverageDelta =
          Components.find(component, JCheckBox.class, box -> box.getText().equals("Show the coverage the new tests add"));
      // A fresh page has no edits, and clicking the coverage-delta box marks it modified. reset
      // clears both the edit and the box. After a second click, apply stores computeCoverageDelta
      // as true and leaves nothing modified.
      assertFalse(page.isModified());
      coverageDelta.doClick();
      assertTrue(page.isModified());
      page.reset();
      assertFalse(page.isModified());
      assertFalse(coverageDelta.isSelected());
      coverageDelta.doClick();
      page.apply();
      assertTrue(settings().isComputeCoverageDelta());
      assertFalse(page.isModified());
      return null;
    });
  }

  @Test
  void invalidNameTemplateIsRefused() {
    Launcher.onEdt(() -> {
      classTemplateField().setText("${CLASS_NAME} Test");
      // A space in the template makes apply throw ConfigurationException, and the stored template
      // keeps its default.
      assertThrows(ConfigurationException.class, page::apply);
      assertEquals("${CLASS_NAME}DiffblueTest", settings().getClassNameTemplate());
      return null;
    });
  }

  @Test
  void editsInBothTabsAreStoredAndShownInBoth() {
    Launcher.onEdt(() -> {
      // The template is edited in the coverage tab, and the inline-constants box, ticked by
      // default, is clicked off.
      Components.find(coverageTab(), JTextField.class, field -> field.getText().equals("${CLASS_NAME}DiffblueTest"))
          .setText("${CLASS_NAME}OldTest");
      Components.find(component, JCheckBox.class, box -> box.getText().equals("Inline constants")).doClick();
      page.apply();
      return null;
    });
    exit();
    System.setProperty("idea.config.path", config.toString());

    final LauncherRun run = LauncherRun.run(project, "settings", "diffblue-cover.config");
    final List<String> lines = Arrays.asList(run.output.split("\\R"));
    // Splitting on \R counts whole lines: exactly two lines, one per tab, must show the new
    // template and two the unticked box.
    assertEquals(2, Collections.frequency(lines, "[settings]   Test class name: [${CLASS_NAME}OldTest]"), run.output);
    assertEquals(2, Collections.frequency(lines, "[settings]   [ ] Inline constants"), run.output);
  }

  @Test
  @SuppressWarnings("unchecked")
  void coverageTabNamesEachTestStyle() {
    Launcher.onEdt(() -> {
      // The style combo is the one whose first item is BRIEF. Each item is drawn with the combo's
      // own renderer and the label text is collected, giving one display name per style in item
      // order.
      final JComboBox<Object> styles = Components.find(coverageTab(), JComboBox.class, box -> box.getItemAt(0) == BRIEF);
      final List<String> names = new ArrayList<>();
      for (int i = 0; i < styles.getItemCount(); i++) {
        names.add(((JLabel) styles.getRenderer()
            .getListCellRendererComponent(new JList<>(), styles.getItemAt(i), i, false, false)).getText());
      }
      assertEquals(List.of("Brief", "Standard", "Verbose", "Custom"), names);
      return null;
    });
  }

  @Test
  void storedSettingsStayTheSameOnTheNextStart() throws IOException {
    // No edit is made. Two runs start in turn from the same config folder, and the files after the
    // second run must hold the same text as after the first.
    exit();
    System.setProperty("idea.config.path", config.toString());
    LauncherRun.run(project);
    final Map<String, String> stored = storedFiles();

    LauncherRun.run(project);
    assertEquals(stored, storedFiles());
  }
}
