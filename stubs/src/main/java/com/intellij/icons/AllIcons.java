// Stand-in for the IntelliJ platform: the IDE's own icons, here 16x16 images of a coloured dot named
// after the icon: their description, which a headless view prints.
package com.intellij.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class AllIcons {
  private AllIcons() {
  }

  public static final class General {
    public static final Icon Error = icon("Error", 0xD05151);
    public static final Icon Warning = icon("Warning", 0xF2A33A);

    private General() {
    }
  }

  private static Icon icon(String name, int rgb) {
    final BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    final Graphics2D graphics = image.createGraphics();
    graphics.setColor(new Color(rgb));
    graphics.fillOval(3, 3, 10, 10);
    graphics.dispose();
    return new ImageIcon(image, name);
  }

  public static final class Actions {
    public static final Icon Suspend = icon("Suspend", 0xD05151);

    private Actions() {
    }
  }

  public static final class RunConfigurations {
    public static final Icon TestNotRan = icon("TestNotRan", 0xA0A0A0);
    public static final Icon TestPassed = icon("TestPassed", 0x04BB96);
    public static final Icon TestTerminated = icon("TestTerminated", 0x7A7A7A);
    public static final Icon TestError = icon("TestError", 0xD05151);

    private RunConfigurations() {
    }
  }

  public static final class Process {
    /**
     * All eight steps are the same dot named "Running", so cycling through them shows no motion,
     * unlike IntelliJ's distinct frames.
     */
    public static final Icon Step_1 = icon("Running", 0x3D8FD1);
    public static final Icon Step_2 = icon("Running", 0x3D8FD1);
    public static final Icon Step_3 = icon("Running", 0x3D8FD1);
    public static final Icon Step_4 = icon("Running", 0x3D8FD1);
    public static final Icon Step_5 = icon("Running", 0x3D8FD1);
    public static final Icon Step_6 = icon("Running", 0x3D8FD1);
    public static final Icon Step_7 = icon("Running", 0x3D8FD1);
    public static final Icon Step_8 = icon("Running", 0x3D8FD1);

    private Process() {
    }
  }

  public static final class Toolbar {
    public static final Icon Expand = icon("Expand", 0x808080);
    public static final Icon Collapse = icon("Collapse", 0x505050);

    private Toolbar() {
    }
  }
}
