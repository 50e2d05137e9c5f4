package com.zalviren.intellij.plugin.ui.rounded;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.plaf.basic.BasicFormattedTextFieldUI;

public final class RoundedTextFieldUI extends BasicFormattedTextFieldUI {
  // Paints a wide arc on edges of a form box in the given dimensions and colour
  private Color color;
  private int radius;
  private int width;
  private int height;
  private boolean leftSplit;
  private boolean rightSplit;
  private final Color background;

  /**
   * Creates a text field UI; the left side is always rounded and the right side always square.
   *
   * @param color        the {@link Color} of the rounded shape
   * @param radius       the {@link Integer} radius of the corners
   * @param width        the {@link Integer} width of the painted area
   * @param buttonHeight the {@link Integer} height of the painted area
   * @param leftSplit    not used
   * @param rightSplit   not used
   * @param bgColor      the {@link Color} painted behind the rounded shape
   */
  public RoundedTextFieldUI(
      Color color, int radius, int width, int buttonHeight, boolean leftSplit,
      boolean rightSplit,
      Color bgColor) {
    this.color = color;
    this.radius = radius;
    this.width = width;
    this.height = buttonHeight;
    leftSplit = false;
    this.leftSplit = leftSplit;
    this.rightSplit = true;
    this.background = bgColor;
  }

  @Override
  protected final void paintBackground(Graphics graphics) {
    graphics.setColor(background);
    graphics.fillRect(0, 0, width, height);
    Graphics2D g2d = (Graphics2D) graphics;
    RoundedPainter.paintRoundedRect(g2d, color, width, height, radius, leftSplit, rightSplit);
  }

}
