package com.zalviren.intellij.plugin.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ConfigurationException;

import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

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
    previousConfig = System.setProperty("idea.config.path", config.toString());
    Launcher.onEdt(() -> {
      page = new CoverSettingsConfigurable();
      component = page.createComponent();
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
    return Components.find(component, JTextField.class, field -> field.getText().equals("${CLASS_NAME}DiffblueTest"));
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
      assertThrows(ConfigurationException.class, page::apply);
      assertEquals("${CLASS_NAME}DiffblueTest", settings().getClassNameTemplate());
      return null;
    });
  }
}
