// Stand-in for the IntelliJ platform: one tab of a tool window.
package com.intellij.ui.content;

import javax.swing.JComponent;

/**
 * Here a final class; the platform's Content is an interface.
 */
public final class Content {
  private final JComponent component;
  private final String displayName;
  private boolean closeable = true;

  Content(JComponent component, String displayName) {
    this.component = component;
    this.displayName = displayName;
  }

  public JComponent getComponent() {
    return component;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setCloseable(boolean closeable) {
    this.closeable = closeable;
  }

  public boolean isCloseable() {
    return closeable;
  }
}
