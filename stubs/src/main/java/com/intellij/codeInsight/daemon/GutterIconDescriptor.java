// Stand-in for the IntelliJ platform: a kind of gutter icon that the user can switch on and off in the settings.
package com.intellij.codeInsight.daemon;

import javax.swing.Icon;

public abstract class GutterIconDescriptor {
  public abstract String getName();

  public Icon getIcon() {
    return null;
  }

  /** Whether the icons show while the settings do not name this kind. */
  public boolean isEnabledByDefault() {
    return true;
  }
}
