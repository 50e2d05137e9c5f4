// Stand-in for the IntelliJ platform: scaled sizes, insets, borders and fonts (the stand-in's scale is 1).
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class JBUI {
  public static int scale(int size) {
    return size;
  }

  public static Insets insets(int all) {
    return new Insets(all, all, all, all);
  }

  public static final class Borders {
    private Borders() {
    }

    public static EmptyBorder empty() {
      return empty(0);
    }

    public static EmptyBorder empty(int all) {
      return empty(all, all, all, all);
    }

    public static EmptyBorder empty(int vertical, int horizontal) {
      return empty(vertical, horizontal, vertical, horizontal);
    }

    public static EmptyBorder empty(int top, int left, int bottom, int right) {
      return new EmptyBorder(top, left, bottom, right);
    }

    public static Border customLine(Color color, int top, int left, int bottom, int right) {
      return new MatteBorder(top, left, bottom, right, color);
    }
  }

  public static final class Fonts {
    private Fonts() {
    }

    /**
     * Fixed at 13-point Dialog; the platform's label font follows the look and feel.
     */
    public static JBFont label() {
      return JBFont.label();
    }

    public static JBFont smallFont() {
      return JBFont.label().deriveSize(11f);
    }
  }
}
