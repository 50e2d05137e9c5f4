/*
 * Shows each inlining option in a Swing list by its label from
 * CoverSettingsConfig.getInliningOptionLabel, while a shared DefaultListCellRenderer supplies the
 * selection and focus styling.
 */
package com.zalviren.intellij.plugin.preferences;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a {@link CoverSettingsConfig.InliningOption} in a list using its
 * display label.
 */
final class AClosure implements ListCellRenderer {

  private final DefaultListCellRenderer delegate;
  private TestGenerationSettingsPanel settingsPanel;

  AClosure(TestGenerationSettingsPanel settingsPanel) {
    this.settingsPanel = settingsPanel;
    delegate = new DefaultListCellRenderer();
  }

  @Override
  public final Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {
    // The cast throws ClassCastException for any value that is not an InliningOption. A null
    // passes the cast and gets the last-branch label, the same one CUSTOM gets.
    final CoverSettingsConfig.InliningOption option = (CoverSettingsConfig.InliningOption) value;
    final JLabel component =
        (JLabel) delegate.getListCellRendererComponent(
            list, option, index, isSelected, cellHasFocus);

    CoverSettingsConfig settings = this.settingsPanel.settings;
    
    // The text is replaced after the delegate call because the delegate sets it from the enum's
    // toString.
    component.setText(CoverSettingsConfig.getInliningOptionLabel(option));

    return component;
  }
}
