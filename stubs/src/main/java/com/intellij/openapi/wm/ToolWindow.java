// Stand-in for the IntelliJ platform: a tool window holding contents. With a display it is a window with a tab per
// content; headless each content added prints "[toolwindow] id: name", and print() what each content shows.
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

public final class ToolWindow {
  private final String id;
  private final ContentManager contentManager;
  private JFrame frame;
  private boolean shown;

  ToolWindow(String id) {
    this.id = id;
    this.contentManager = new ContentManager(id);
  }

  public ContentManager getContentManager() {
    return contentManager;
  }

  public boolean isShown() {
    return shown;
  }

  /** Prints what each content shows, as "[toolwindow] id: name" and a line "[toolwindow]   text" each. */
  public void print() {
    contentManager.print();
  }

  public void show() {
    shown = true;
    if (GraphicsEnvironment.isHeadless()) {
      return;
    }
    if (frame == null) {
      frame = new JFrame(id);
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      frame.setContentPane(contentManager.getComponent());
      frame.setSize(1500, 600);
    }
    frame.setVisible(true);
  }
}
