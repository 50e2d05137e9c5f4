/*
 * Features a licence can enable or limit, each with a readable name to show users.
 */
package com.zalviren.cover.licensing.client;

/** The features a licence grants or limits. */
public enum PluginFlag {
  PLUGIN_AVAILABLE("IDE plugin"),
  PLUGIN_ALLOW_MULTIPLE_CLASSES("Tests for several classes at once"),
  CLI_AVAILABLE("Command line"),
  BATCH_MODE("Batch mode"),
  OFFLINE_MODE("Offline mode"),
  JSON_REPORTS("JSON reports"),
  CREATE_TESTS("Tests written"),
  PLUGIN_DISABLE_ALL_SURVEYS("No surveys");

  /**
   * Set once per constant from the text in the constant list above.
   */
  private final String localizedName;

  PluginFlag(final String localizedName) {
    this.localizedName = localizedName;
  }

  public String getLocalizedName() {
    return localizedName;
  }
}
