// Stand-in for the IntelliJ platform: a splitter with a thin divider, over JSplitPane, whose divider stands at its
// proportion whenever a component is set, whatever the components' sizes.
package com.intellij.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class OnePixelSplitter extends JPanel {
  private final JSplitPane split;
  private boolean placed;

  public OnePixelSplitter(boolean vertical, float proportion) {
    super(new BorderLayout());
    split = new JSplitPane(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT) {
      @Override
      public void doLayout() {
        super.doLayout();
        final int size = (vertical ? getHeight() : getWidth()) - getDividerSize();
        if (!placed && size > 0) {
          placed = true;
          setDividerLocation((int) (size * proportion));
        }
      }
    };
    split.setResizeWeight(proportion);
    split.setDividerSize(1);
    add(split, BorderLayout.CENTER);
  }

  public void setFirstComponent(JComponent component) {
    split.setLeftComponent(component);
    placed = false;
  }

  public void setSecondComponent(JComponent component) {
    split.setRightComponent(component);
    placed = false;
  }
}
