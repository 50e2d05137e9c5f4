// Stand-in for the IntelliJ platform: a cell renderer that is a label showing the value's text.
package com.intellij.ui.render;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class LabelBasedRenderer extends JLabel {
  /** The renderer of a tree's cells. */
  public static class Tree extends LabelBasedRenderer implements TreeCellRenderer {
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
      setText(String.valueOf(value));
      return this;
    }
  }
}
