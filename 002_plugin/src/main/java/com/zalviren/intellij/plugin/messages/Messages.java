/*
 * Holds welcome-page texts, loaded once from the i18n bundle into its public static fields when
 * the class initialises.
 */
package com.zalviren.intellij.plugin.messages;

import org.eclipse.osgi.util.NLS;

/** Texts of the welcome pages, from the plugin's i18n bundle. */
public final class Messages {
  /**
   * Base name of the properties bundle that NLS reads the texts from.
   */
  private static final String MESSAGES_BUNDLE = "com.zalviren.intellij.plugin.i18n.messages";

  /**
   * NLS matches each field name to a bundle key, so renaming a field needs its key renamed too.
   * The fields must stay non-final static Strings.
   */
  public static String imageNotFoundText;
  public static String welcomeTitle;
  public static String gettingStartedHeading;
  public static String gettingStartedText;
  public static String gettingStartedSteps;
  public static String gettingStartedDocsLink;
  public static String testTypesIntro;
  public static String writeTestsText;
  public static String testMaintenanceText;
  public static String deleteTestsText;
  public static String untestableText;
  public static String untestableIntendedText;
  public static String firstTestTitle;
  public static String firstTestFirstParagraph;
  public static String firstTestSecondParagraph;
  public static String firstTestThirdParagraph;
  public static String firstTestFourthParagraph;
  public static String exampleFirstParagraph;
  public static String exampleSecondParagraph;
  public static String exampleThirdParagraph;
  public static String exampleFourthParagraph;
  public static String freeTrialIntro;
  public static String freeTrialDetails;
  public static String freeTrialClosing;
  public static String freeTrialLink;

  static {
    // Runs on first use of the class, before any field is read.
    NLS.initializeMessages(MESSAGES_BUNDLE, Messages.class);
  }

  private Messages() {
  }
}
