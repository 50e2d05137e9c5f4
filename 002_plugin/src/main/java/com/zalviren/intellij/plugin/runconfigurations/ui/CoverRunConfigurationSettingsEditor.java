/*
 * Maps a run configuration's settings to Swing fields and back. resetEditorFrom copies the
 * configuration into the fields, and applyEditorTo parses the fields and writes them back.
 * createEditor places the fields one per row in a single column. The environment map is flattened
 * into a single text field, and the targets into a comma-separated one.
 */
package com.zalviren.intellij.plugin.runconfigurations.ui;

import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.intellij.openapi.options.SettingsEditor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a {@link CoverRunConfiguration}: the VM options and environment variables of the test-writing JVM, the
 * targets (a scope and its methods, classes, packages or prefixes) and whether only skeleton tests are written.
 * Environment variables are written {@code NAME=value;NAME=value}, targets separated by commas.
 */
public final class CoverRunConfigurationSettingsEditor extends SettingsEditor<CoverRunConfiguration> {
  private final JTextField vmOptions = new JTextField(40);
  private final JTextField environment = new JTextField(40);
  private final JCheckBox passParentEnvs = new JCheckBox("Include system environment variables");
  /**
   * The scope choices are fixed strings, and resetEditorFrom selects the string getGuiScope
   * returns. On this non-editable box, a value not among these choices leaves the selection
   * unchanged.
   */
  private final JComboBox<String> scope = new JComboBox<>(new String[] {"method", "class", "package", "prefix"});
  private final JTextField targets = new JTextField(40);
  private final JCheckBox skeletonTestsOnly = new JCheckBox("Write skeleton tests only");

  public CoverRunConfigurationSettingsEditor(final CoverRunConfiguration configuration) {
    // Fills the fields at construction, so they already hold the configuration's values when
    // createEditor places them.
    resetFrom(configuration);
  }

  @Override
  protected JComponent createEditor() {
    // Zero rows with one column makes the grid add one row per component, with 4 pixels between
    // rows.
    final JPanel form = new JPanel(new GridLayout(0, 1, 0, 4));
    form.add(row("VM options:", vmOptions));
    form.add(row("Environment variables:", environment));
    form.add(passParentEnvs);
    form.add(row("Scope:", scope));
    form.add(row("Targets:", targets));
    form.add(skeletonTestsOnly);
    final JPanel panel = new JPanel(new BorderLayout());
    // In NORTH the form keeps its preferred height instead of stretching to fill the panel.
    panel.add(form, BorderLayout.NORTH);
    return panel;
  }

  private static JPanel row(final String text, final JComponent field) {
    final JLabel label = new JLabel(text);
    // Ties the label to its field, for mnemonics and accessibility.
    label.setLabelFor(field);
    final JPanel row = new JPanel(new BorderLayout(8, 0));
    row.add(label, BorderLayout.WEST);
    row.add(field, BorderLayout.CENTER);
    return row;
  }

  @Override
  protected void resetEditorFrom(final CoverRunConfiguration configuration) {
    vmOptions.setText(configuration.getVmParameters());
    // Joins the entries as NAME=value separated by ';'. For example, {A=1, B=2} becomes A=1;B=2,
    // which applyEditorTo parses back.
    environment.setText(configuration.getEnvs().entrySet().stream()
        .map(entry -> entry.getKey() + "=" + entry.getValue()).collect(Collectors.joining(";")));
    passParentEnvs.setSelected(configuration.isPassParentEnvs());
    scope.setSelectedItem(configuration.getGuiScope());
    // Targets are joined with ", ". applyEditorTo splits on commas and trims, so the text
    // round-trips.
    targets.setText(String.join(", ", configuration.getSelectedElements()));
    skeletonTestsOnly.setSelected(configuration.getSkeletonTestOnly());
  }

  @Override
  protected void applyEditorTo(final CoverRunConfiguration configuration) {
    configuration.setVmParameters(vmOptions.getText().trim());
    final Map<String, String> envs = new LinkedHashMap<>();
    // Splits on ';', trims each entry and drops blank ones, then splits each entry at its first
    // '=' only. For example, " A = 1=2 " gives key A with the untrimmed value " 1=2", and "B"
    // gives B with "". When a key repeats, the last value wins but the key keeps its first
    // position.
    Arrays.stream(environment.getText().split(";")).map(String::trim).filter(entry -> !entry.isEmpty())
        .forEach(entry -> envs.put(entry.split("=", 2)[0].trim(), entry.contains("=") ? entry.split("=", 2)[1] : ""));
    configuration.setEnvs(envs);
    configuration.setPassParentEnvs(passParentEnvs.isSelected());
    configuration.setGuiScope((String) scope.getSelectedItem());
    // Splits on commas and trims each target, so "a, b" becomes [a, b].
    configuration.setSelectedElements(Arrays.stream(targets.getText().split(",")).map(String::trim)
        .collect(Collectors.toList()));
    configuration.updateSkeletonTestOnly(skeletonTestsOnly.isSelected());
  }
}
