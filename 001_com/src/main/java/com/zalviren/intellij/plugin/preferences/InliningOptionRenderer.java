/*
 * List cell renderer for CoverSettingsConfig.InliningOption values. DefaultListCellRenderer
 * supplies the selection and focus styling, and the label text is then replaced with the name from
 * CoverSettingsConfig.getInliningOptionName.
 */
package com.zalviren.intellij.plugin.preferences;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

final class InliningOptionRenderer implements ListCellRenderer {
  InliningOptionRenderer(CoverSettingsPanel panel) {
    this.panel = panel;
    delegate = new DefaultListCellRenderer();
  }
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
      boolean cellHasFocus) {
    // A value of any other type throws ClassCastException here.
    CoverSettingsConfig.InliningOption inliningOption = (CoverSettingsConfig.InliningOption) value;
    // The cast to JLabel holds because DefaultListCellRenderer is itself a JLabel and returns
    // itself.
    JLabel rendered = (JLabel) delegate.getListCellRendererComponent(
      list, inliningOption, index, isSelected, cellHasFocus);
    String name = CoverSettingsConfig.getInliningOptionName(inliningOption);
    rendered.setText(name);
    return rendered;
  }

  private final DefaultListCellRenderer delegate;
  private CoverSettingsPanel panel;
}
