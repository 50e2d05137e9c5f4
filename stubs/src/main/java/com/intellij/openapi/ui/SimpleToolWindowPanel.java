// Stand-in for the IntelliJ platform: a tool window panel with a toolbar at its side or top.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SimpleToolWindowPanel extends JPanel {
  private final boolean vertical;

  public SimpleToolWindowPanel(boolean vertical, boolean borderless) {
    super(new BorderLayout());
    this.vertical = vertical;
  }

  public void setToolbar(JComponent toolbar) {
    add(toolbar, vertical ? BorderLayout.NORTH : BorderLayout.WEST, 0);
  }
}
