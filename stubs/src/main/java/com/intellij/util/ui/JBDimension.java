// Stand-in for the IntelliJ platform: a dimension scaled for the screen (the stand-in's scale is 1).
package com.intellij.util.ui;

import java.awt.Dimension;

public class JBDimension extends Dimension {
  public JBDimension(int width, int height) {
    super(JBUI.scale(width), JBUI.scale(height));
  }
}
