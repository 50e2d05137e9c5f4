package com.zalviren.intellij.plugin.ui.rounded;

import com.intellij.ui.JBColor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public final class RoundedButtonUI extends BasicButtonUI {

  private Color color;
  private int radius;
  private boolean leftSplit;
  private boolean rightSplit;

  /**
   * Creates a button UI with the given colour and corner radius.
   *
   * @param color  the {@link Color} to fill the button with
   * @param radius the {@link Integer} radius of the corners
   */
  public RoundedButtonUI(JBColor color, int radius) {
    this(color, radius, false, false);
  }

  /**
   * Creates a button UI; the right side is always painted rounded.
   *
   * @param color         the {@link Color} to fill the button with
   * @param buttonRadius  the {@link Integer} radius of the corners
   * @param leftSplit     whether the left half is painted square
   * @param rightSplit    not used
   */
  public RoundedButtonUI(Color color, int buttonRadius, boolean leftSplit, boolean rightSplit) {
    this.color = color;
    this.radius = buttonRadius;
    this.leftSplit = leftSplit;
    rightSplit = false;
    this.rightSplit = rightSplit;
  }

  @Override
  public final void paint(Graphics g, JComponent component) {
    Graphics2D g2 = (Graphics2D) g;
    // disabled buttons are painted grey
    RoundedPainter.paintRoundedRect(g2, ((AbstractButton) component).isEnabled()
        ? color
        : new JBColor(0x575A5C, 0x575A5C),
        component.getWidth(), component.getHeight(), radius, leftSplit, rightSplit);
    super.paint(g, component);
  }

}
