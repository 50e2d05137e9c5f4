/*
 * Small helpers for survey widgets: wrapping texts in HTML and loading the logo icon.
 */
package com.zalviren.intellij.plugin.telemetry.survey;

import com.zalviren.cover.logging.LoggerFactory2;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;
import javax.swing.JLabel;

class SurveyUiUtils {
  static {
    LoggerFactory2.getLogger(SurveyUiUtils.class);
  }

  public static String toHtml(String str) {
    // For example, "Hi" becomes <html>Hi</html>. The text is inserted as is, so any markup inside
    // it is rendered.
    return String.format("<html>%s</html>", str);
  }

  public static void setLogoIcon(JLabel logoLabel) {
    Icon icon =
      IconLoader.findIcon("/icons/diffblueLogomark.svg", SurveyUiUtils.class);
    if (icon != null) {
      logoLabel.setIcon(icon);
    }
  }
}
