/*
 * Swing panel UI that paints a filled rounded rectangle with a small left-pointing arrow; the
 * EnvironmentChecksPanel header bubble uses it.
 */
package com.zalviren.intellij.plugin.toolWindow;

import com.intellij.ui.JBColor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Generates a panel with rounded edges and a small arrow pointing to the left. It has a set color.
 */
public final class RoundedArrowPanelUI extends BasicPanelUI {

  /**
   * Fill colour for both the rectangle and the arrow.
   */
  private final Color color;
  /**
   * Arc width and height of the rounded corners.
   */
  private final int radius;

  public RoundedArrowPanelUI(final JBColor color, final int radius) {
    this.color = color;
    this.radius = 20;
  }

  /**
   * Fills a rounded rectangle from x 10 to the right edge, then a triangle with its tip at (0, 21)
   * and its base from y 15 to 27 on that edge. Children are painted afterwards, on top.
   */
  @Override
  public final void paint(final Graphics g, final JComponent c) {
    super.paint(g, c);
    final Graphics2D g2 = ((Graphics2D) g);
    g2.setPaint(color);
    g2.fill(new RoundRectangle2D.Double(10, 0, c.getWidth() - 10, c.getHeight(), radius, radius));

    final Polygon triangle = new Polygon();
    triangle.addPoint(10, 15);
    triangle.addPoint(0, 21);
    triangle.addPoint(10, 27);
    g2.fill(triangle);
  }
}
