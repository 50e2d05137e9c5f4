package com.zalviren.intellij.plugin.ui.welcome;

import javax.swing.JPanel;

public interface WelcomePage {

  /**
   * Returns the title of the page.
   *
   * @return a {@link String}
   */
  String getTitle();

  /**
   * Creates the content of the page.
   *
   * @return the {@link JPanel}
   */
  JPanel createPanel();

}
