package com.zalviren.intellij.plugin.ui.rounded;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

public final class RoundedPainter {

  /**
   * Fills a rounded rectangle with the given {@link Color}, optionally squaring off either half.
   *
   * @param g2d            the {@link Graphics2D} to draw to
   * @param color          the {@link Color} to fill the shape with
   * @param width          the {@link Double width} of the rectangle section of the shape
   * @param height         the {@link Double height} of the rectangle section of the shape
   * @param radius         the {@link Double radius} of the shape edge arcs
   * @param splitFlatLeft  whether the left half is painted square
   * @param splitFlatRight whether the right half is painted square
   */
  static void paintRoundedRect(Graphics2D g2d, Color color,
      double width, double height,
      double radius, boolean splitFlatLeft, boolean splitFlatRight) {
    g2d.setPaint(color);
    g2d.fill(new RoundRectangle2D.Double(0.0, 0.0, width, height, radius,
        radius));
    if (splitFlatLeft) {
      g2d
          .fill(new Rectangle2D.Double(0.0, 0.0, width / 2.0,
              height));
    }
    if (splitFlatRight) {
      g2d
          .fill(new Rectangle2D.Double(width / 2.0, 0.0,
              width / 2.0, height));
    }
  }
}
