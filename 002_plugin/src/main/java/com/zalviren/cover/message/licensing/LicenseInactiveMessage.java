/*
 * Builds the L005 license message for an inactive license key, with no cause attached.
 */
package com.zalviren.cover.message.licensing;

/** The licence key is inactive. */
public final class LicenseInactiveMessage extends LicenseMessage {
  public LicenseInactiveMessage() {
    super("L005", "License inactive",
        "This license key is not active. Contact your administrator to activate it.", null);
  }
}
