// Stand-in for the IntelliJ platform: the IDE's own icons, here the look and feel's option-pane icons.
package com.intellij.icons;

import javax.swing.Icon;
import javax.swing.UIManager;

public final class AllIcons {
  private AllIcons() {
  }

  public static final class General {
    public static final Icon Error = UIManager.getIcon("OptionPane.errorIcon");
    public static final Icon Warning = UIManager.getIcon("OptionPane.warningIcon");

    private General() {
    }
  }
}
