// Stand-in for the IntelliJ platform: the contents of a tool window, as tabs.
package com.intellij.ui.content;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import standin.ComponentText;

public final class ContentManager {
  private final String toolWindowId;
  private final JTabbedPane tabs = new JTabbedPane();

  public ContentManager(String toolWindowId) {
    this.toolWindowId = toolWindowId;
  }

  public ContentFactory getFactory() {
    return ContentFactory.getInstance();
  }

  public void addContent(Content content) {
    tabs.addTab(content.getDisplayName(), content.getComponent());
    System.out.println("[toolwindow] " + toolWindowId + ": " + content.getDisplayName());
  }

  public void setSelectedContent(Content content, boolean requestFocus, boolean forcedFocus) {
    tabs.setSelectedComponent(content.getComponent());
  }

  /** Prints what each content shows, as "[toolwindow] id: name" and a line "[toolwindow]   text" each. */
  public void print() {
    for (int i = 0; i < tabs.getTabCount(); i++) {
      System.out.println("[toolwindow] " + toolWindowId + ": " + tabs.getTitleAt(i));
      ComponentText.lines(tabs.getComponentAt(i)).forEach(line -> System.out.println("[toolwindow]   " + line));
    }
  }

  public JComponent getComponent() {
    return tabs;
  }
}
