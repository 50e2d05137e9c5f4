// Stand-in for the IntelliJ platform: the IDE's tree component. With a display it repaints itself while shown, as the
// IDE repaints trees whose cells show animated icons, so a cell shows its node's current state.
package com.intellij.ui.treeStructure;

import java.awt.GraphicsEnvironment;

import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.TreeNode;

public class Tree extends JTree {
  public Tree(TreeNode root) {
    super(root);
    if (!GraphicsEnvironment.isHeadless()) {
      new Timer(125, e -> {
        if (isShowing()) {
          repaint();
        }
      }).start();
    }
  }
}
