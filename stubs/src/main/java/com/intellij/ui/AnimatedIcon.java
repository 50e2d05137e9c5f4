// Stand-in for the IntelliJ platform: an icon that shows its frames in turn, one each delay.
package com.intellij.ui;

import com.intellij.icons.AllIcons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class AnimatedIcon implements Icon {
  public static final String ANIMATION_IN_RENDERER_ALLOWED = "ANIMATION_IN_RENDERER_ALLOWED";
  private final int delay;
  private final Icon[] frames;

  public AnimatedIcon(int delay, Icon... frames) {
    this.delay = delay;
    this.frames = frames;
  }

  private Icon frame() {
    // Chosen from the clock when painted, and nothing here schedules a repaint, unlike the
    // platform's icon, so it changes only when repainted.
    return frames[(int) (System.currentTimeMillis() / delay % frames.length)];
  }

  @Override
  public void paintIcon(Component component, Graphics graphics, int x, int y) {
    frame().paintIcon(component, graphics, x, y);
  }

  @Override
  public String toString() {
    return frames[0].toString();
  }

  @Override
  public int getIconWidth() {
    return frames[0].getIconWidth();
  }

  @Override
  public int getIconHeight() {
    return frames[0].getIconHeight();
  }

  /** The IDE's spinner. */
  public static final class Default extends AnimatedIcon {
    public static final AnimatedIcon INSTANCE = new Default();

    private Default() {
      super(125, AllIcons.Process.Step_1, AllIcons.Process.Step_2, AllIcons.Process.Step_3, AllIcons.Process.Step_4,
          AllIcons.Process.Step_5, AllIcons.Process.Step_6, AllIcons.Process.Step_7, AllIcons.Process.Step_8);
    }
  }
}
