/*
 * Edits two project settings, an override flag and a directory path, with a checkbox and a text
 * field. createPanel lays them out and loads them, isModified compares them to the stored config,
 * apply writes both back and reset reloads them.
 */
package com.zalviren.intellij.plugin.preferences;

import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The "Override Test Directory" page: whether the written tests go to a directory the project chooses, relative
 * to the module, instead of the module's test root; kept in the project's {@link CoverSettingsProjectConfig}.
 */
public final class CoverSettingsProjectPanel {
  private final CoverSettingsProjectConfig config;
  private final JCheckBox overrideCheckBox = new JCheckBox("Override the test directory");
  private final JTextField directoryField = new JTextField(30);

  public CoverSettingsProjectPanel(final Project project) {
    // reset and apply read and write this service directly; the panel keeps no copy of the
    // settings.
    this.config = project.getService(CoverSettingsProjectConfig.class);
  }

  public JComponent createPanel() {
    final JLabel label = new JLabel("Test directory:");
    label.setLabelFor(directoryField);
    final JPanel directoryRow = new JPanel(new BorderLayout(8, 0));
    directoryRow.add(label, BorderLayout.WEST);
    directoryRow.add(directoryField, BorderLayout.CENTER);
    final JPanel form = new JPanel(new BorderLayout(0, 8));
    form.add(overrideCheckBox, BorderLayout.NORTH);
    form.add(directoryRow, BorderLayout.CENTER);
    final JPanel panel = new JPanel(new BorderLayout());
    panel.add(form, BorderLayout.NORTH);
    // Keeps the path field usable only while the override is checked.
    overrideCheckBox.addItemListener(e -> directoryField.setEnabled(overrideCheckBox.isSelected()));
    // Loads the stored values before the panel is shown.
    reset();
    return panel;
  }

  public boolean isModified() {
    return overrideCheckBox.isSelected() != config.isOverrideTestOutputDirectory()
        || !directoryField.getText().equals(config.getTestOutputDirectory());
  }

  public void apply() {
    // Both values are saved even when the override is off, so the typed path is kept.
    config.setOverrideTestOutputDirectory(overrideCheckBox.isSelected());
    config.setTestOutputDirectory(directoryField.getText());
  }

  public void reset() {
    overrideCheckBox.setSelected(config.isOverrideTestOutputDirectory());
    directoryField.setText(config.getTestOutputDirectory());
    // Set directly because setSelected fires no item event when the checkbox already holds the
    // stored state.
    directoryField.setEnabled(config.isOverrideTestOutputDirectory());
  }
}
