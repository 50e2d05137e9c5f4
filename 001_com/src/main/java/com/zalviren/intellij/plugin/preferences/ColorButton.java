package com.zalviren.intellij.plugin.preferences;

import com.zalviren.intellij.plugin.i18n.Messages;
import com.intellij.ui.ColorUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JTextField;

/**
 * An extension of the standard {@link JTextField} text-field used for {@link java.awt.Color} editing.
 *
 * This text-field tints it's background to match the currently set {@link java.awt.Color} value and renders the text
 * to ensure decent contrast against the selected colour.
 */
public final class ColorButton extends JTextField {

  private Color color   = Color.BLACK;

  private static final int LUMINANCE_THRESHOLD = 3660;

  private Color getContrastingTextColor() {

    // Weighted brightness of the current colour, green counting most
    int luminance = (color.getRed() << 2) + (color.getGreen() << 4) + color.getBlue();

    if (luminance > LUMINANCE_THRESHOLD) {
      // foreground color will stand out against the currently selected colour for the background
      return Color.BLACK;
    }
    return Color.WHITE;
  }

  private void refreshDisplay() {
    setText(ColorUtil.toHtmlColor(color));
    setBackground(color);
    setForeground(getContrastingTextColor());
  }

  public ColorButton() {
    setForeground(getContrastingTextColor());
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

    refreshDisplay();

    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {

        Color chosenColour = JColorChooser.showDialog(null, Messages.preferences_colour_chooser, color);
        if (chosenColour != null) {
          color = chosenColour;
        }

        refreshDisplay();

      }
    });
  }

  public final Color getColor() {
    return this.color;
  }

  public final void setColor(Color color) {
    this.color = color;
    refreshDisplay();
  }

}
