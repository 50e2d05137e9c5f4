// Stand-in for the IntelliJ platform: the IDE's own icons, here the look and feel's option-pane icons and blank
// 16x16 images for the others.
package com.intellij.icons;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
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

  private static Icon blank() {
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }

  public static final class Actions {
    public static final Icon Suspend = blank();

    private Actions() {
    }
  }

  public static final class RunConfigurations {
    public static final Icon TestNotRan = blank();
    public static final Icon TestPassed = blank();
    public static final Icon TestTerminated = blank();
    public static final Icon TestError = blank();

    private RunConfigurations() {
    }
  }

  public static final class Process {
    public static final Icon Step_1 = blank();
    public static final Icon Step_2 = blank();
    public static final Icon Step_3 = blank();
    public static final Icon Step_4 = blank();
    public static final Icon Step_5 = blank();
    public static final Icon Step_6 = blank();
    public static final Icon Step_7 = blank();
    public static final Icon Step_8 = blank();

    private Process() {
    }
  }

  public static final class Toolbar {
    public static final Icon Expand = blank();
    public static final Icon Collapse = blank();

    private Toolbar() {
    }
  }
}
