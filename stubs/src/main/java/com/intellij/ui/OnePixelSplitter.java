// Stand-in for the IntelliJ platform: a splitter with a thin divider, over JSplitPane.
package com.intellij.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class OnePixelSplitter extends JPanel {
  private final JSplitPane split;

  public OnePixelSplitter(boolean vertical, float proportion) {
    super(new BorderLayout());
    split = new JSplitPane(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
    split.setResizeWeight(proportion);
    split.setDividerSize(1);
    add(split, BorderLayout.CENTER);
  }

  public void setFirstComponent(JComponent component) {
    split.setLeftComponent(component);
  }

  public void setSecondComponent(JComponent component) {
    split.setRightComponent(component);
  }
}
