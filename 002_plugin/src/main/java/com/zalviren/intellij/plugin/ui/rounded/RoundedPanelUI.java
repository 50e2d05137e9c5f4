package com.zalviren.intellij.plugin.ui.rounded;

import com.intellij.ui.JBColor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

public final class RoundedPanelUI extends BasicPanelUI {

  private final Color color;
  private final int radius;
  private final boolean border;

  /**
   * Creates a borderless panel UI with a corner radius of 20.
   *
   * @param color      {@link Color} which will be used to fill the rounded rectangle
   * @param adjustment not used
   */
  public RoundedPanelUI(JBColor color, int adjustment) {
    this(color, 20, false);
  }

  /**
   * Creates a panel UI with the given colour, radius and border setting.
   *
   * @param color  {@link Color} to fill the rounded rectangle with
   * @param radius the radius {@link Integer} of the edges
   * @param border whether to draw a {@link Boolean} border around the rounded rectangle
   */
  public RoundedPanelUI(Color color, int radius, boolean border) {
    this.color = color;
    this.radius = radius;
    this.border = border;
  }

  @Override
  public final void paint(Graphics graphics, JComponent component) {
    super.paint(graphics, component);
    Graphics2D g2d = (Graphics2D) graphics;
    RoundedPainter
        .paintRoundedRect(g2d, color, component.getWidth(), component.getHeight(), radius, false, false);
    if (border) {
      g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
      g2d.setColor(JBColor.foreground());
      g2d.draw(new RoundRectangle2D.Double(1.0, 1.0,
          component.getWidth() - 2, component.getHeight() - 2, radius, radius));
    }
  }

}
