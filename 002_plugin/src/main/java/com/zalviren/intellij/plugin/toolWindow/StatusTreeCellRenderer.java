/*
 * Tree renderer that shows each node as its toString text with the icon of its run status, doing
 * the rendering through invokeAndWait.
 */
package com.zalviren.intellij.plugin.toolWindow;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.render.LabelBasedRenderer;

import java.awt.Component;

import javax.swing.JTree;

public final class StatusTreeCellRenderer extends LabelBasedRenderer.Tree {
  @Override
  public final Component getTreeCellRendererComponent(
      final JTree tree,
      final Object value,
      final boolean selected,
      final boolean expanded,
      final boolean leaf,
      final int row,
      final boolean hasFocus) {
    // invokeAndWait returns only after the block has run on the event dispatch thread; every tree
    // value must be a TestReportNode because of the cast.
    getApplication()
        .invokeAndWait(
            () -> {
              final TestReportNode node = (TestReportNode) value;
              super.getTreeCellRendererComponent(
                  tree, node.toString(), selected, expanded, leaf, row, hasFocus);
              setIcon(node.getStatus().icon);
            });
    return this;
  }

  /**
   * Application instance used for invokeAndWait above.
   */
  final Application getApplication() {
    return ApplicationManager.getApplication();
  }
}
