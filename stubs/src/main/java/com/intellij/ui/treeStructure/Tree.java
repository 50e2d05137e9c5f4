// Stand-in for the IntelliJ platform: the IDE's tree component.
package com.intellij.ui.treeStructure;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class Tree extends JTree {
  public Tree(TreeNode root) {
    super(root);
  }
}
