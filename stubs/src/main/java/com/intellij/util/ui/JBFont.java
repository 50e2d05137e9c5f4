// Stand-in for the IntelliJ platform: a font of the IDE's scale of fonts.
package com.intellij.util.ui;

import java.awt.Font;

public class JBFont extends Font {
  JBFont(Font font) {
    super(font);
  }

  static JBFont label() {
    return new JBFont(new Font(Font.DIALOG, Font.PLAIN, 13));
  }

  public static JBFont h2() {
    return label().deriveSize(18f);
  }

  public static JBFont h3() {
    return label().deriveSize(16f);
  }

  JBFont deriveSize(float size) {
    return new JBFont(deriveFont(size));
  }

  public JBFont asBold() {
    return new JBFont(deriveFont(Font.BOLD));
  }
}
