/*
 * Holds the fixed user-facing texts of the sign-up and no-use surveys. The agreement text is HTML
 * with a link.
 */
package com.zalviren.intellij.plugin.strings;

/** Texts of the surveys. */
public final class PluginStrings {
  public static final String SIGN_UP_SURVEY_HEADING = "Stay in touch with Cover";
  public static final String SIGN_UP_SURVEY_EMAIL = "E-mail address";
  public static final String SIGN_UP_SURVEY_OPTION = "Send me news about Cover";
  public static final String SURVEY_USER_AGREEMENT =
      "By submitting you agree to the <a href=\"https://www.vendor.example/privacy-notice/\">privacy notice</a>.";
  public static final String NO_USE_SURVEY_TEXT = "You have not written tests with Cover yet. What stopped you?";

  /**
   * The class only holds constants and is never instantiated.
   */
  private PluginStrings() {
  }
}
