// Stand-in for the IntelliJ platform: a colour with a light and a dark variant (the stand-in has the light theme).
package com.intellij.ui;

import java.awt.Color;

import javax.swing.UIManager;

public class JBColor extends Color {
  public static final JBColor BLACK = new JBColor(Color.BLACK, Color.WHITE);
  public static final Color PanelBackground = new JBColor(new Color(0xF2F2F2), new Color(0x3C3F41));

  public JBColor(Color regular, Color dark) {
    super(regular.getRGB(), true);
  }

  public JBColor(int regular, int dark) {
    super(regular);
  }

  public static Color border() {
    return new Color(0xD1D1D1);
  }

  public static Color foreground() {
    final Color color = UIManager.getColor("Label.foreground");
    return color == null ? Color.BLACK : color;
  }
}
