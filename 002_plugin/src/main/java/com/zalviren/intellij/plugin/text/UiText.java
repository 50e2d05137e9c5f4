/*
 * Constant texts for the licence activation dialog. The *_FORMAT entries are MessageFormat
 * patterns whose {n} placeholders callers fill in; the others are used as written. Any apostrophe
 * added to a pattern must be doubled, because MessageFormat treats a single quote as the start of
 * quoted text.
 */
package com.zalviren.intellij.plugin.text;

/** Texts of the licence activation dialog (MessageFormat patterns). */
public final class UiText {
  public static final String DIALOG_TITLE = "Activate Cover";
  public static final String COMMUNITY_EDITION_TITLE = "Cover Community Edition";
  public static final String COMMUNITY_EDITION_LIMITED_MESSAGE =
      "Your Community Edition license is active, with its limits. Enter a license key to lift them.";
  /**
   * Takes three arguments in order, {0}, {1} and {2}, which become the key, id and ide query
   * values.
   */
  public static final String VERIFICATION_URL_FORMAT = "https://licensing.vendor.example/verify?key={0}&id={1}&ide={2}";
  /**
   * HTML, so the label can show a clickable link; {0} is the link's target.
   */
  public static final String VERIFICATION_PENDING_MESSAGE_FORMAT =
      "<html>Verify your e-mail address to keep using the Community Edition: <a href=\"{0}\">open the verification form</a>.</html>";
  /**
   * Titles that name the step that failed.
   */
  public static final String LICENSE_CHECK_FAILED = "Checking the license";
  /**
   * One message for each reported state of a rejected key.
   */
  public static final String KEY_INVALID = "This license key is not valid.";
  public static final String KEY_DISABLED = "This license key has been disabled.";
  public static final String KEY_INACTIVE = "This license key is not active.";
  public static final String KEY_EXPIRED = "This license key has expired.";
  public static final String ACTIVATION_FAILED = "Activating the license";
  public static final String ACTIVATED_TITLE = "License activated";
  public static final String ACTIVATED_MESSAGE = "Your license is active: you can now write tests with Cover.";
  public static final String ACTIVATED_PAID_BUILD_MESSAGE =
      "Your license is active: restart the IDE to use every feature of this edition.";
  public static final String VERIFICATION_DIALOG_TITLE = "Verify your e-mail address";
  public static final String VERIFICATION_DIALOG_MESSAGE =
      "The Community Edition needs a verified e-mail address. Open the verification form now?";
  /**
   * Button labels of the verification dialog.
   */
  public static final String VERIFICATION_DIALOG_OPEN = "Open Form";
  public static final String VERIFICATION_DIALOG_COPY = "Copy Link";
  public static final String VERIFICATION_DIALOG_SKIP = "Later";
  public static final String BROWSE_FAILED_TITLE = "Browser not opened";
  /**
   * {0} is the address the user should open by hand.
   */
  public static final String BROWSE_FAILED_MESSAGE_FORMAT = "Open {0} in a browser to verify your e-mail address.";
  public static final String CLOSE_CONFIRMATION_TITLE = "Close without a license?";
  public static final String CLOSE_CONFIRMATION_MESSAGE = "Cover cannot write tests without a license. Close anyway?";
  /**
   * Button labels of the close confirmation.
   */
  public static final String CLOSE_CONFIRMATION_OK = "Close";
  public static final String CLOSE_CONFIRMATION_CANCEL = "Back";

  /**
   * The class only holds constants and is never instantiated.
   */
  private UiText() {
  }
}
