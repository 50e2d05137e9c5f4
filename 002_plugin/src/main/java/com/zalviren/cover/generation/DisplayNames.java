package com.zalviren.cover.generation;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Names of code as notifications show them: links the plugin's hyperlink listeners open in the editor.
 */
public final class DisplayNames {
  private DisplayNames() {
  }

  /**
   * A link to a method ({@code pkg.Cls.m:(I)V}, shown as {@code Cls.m}) or to a class ({@code pkg.Cls}, shown as
   * {@code Cls}).
   */
  public static String format(final String name) {
    final int colon = name.indexOf(':');
    final String shown = colon < 0 ? name.substring(name.lastIndexOf('.') + 1)
        : name.substring(name.lastIndexOf('.', name.lastIndexOf('.', colon) - 1) + 1, colon);
    return "<a href=\"diffblue-" + (colon < 0 ? "class" : "method") + "-reference:"
        + StringEscapeUtils.escapeHtml4(name) + "\">" + StringEscapeUtils.escapeHtml4(shown.replace('$', '.'))
        + "</a>";
  }
}
