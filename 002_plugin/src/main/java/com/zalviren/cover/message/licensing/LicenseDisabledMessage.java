/*
 * Builds the L004 license message for a disabled license key, with no cause attached.
 */
package com.zalviren.cover.message.licensing;

/** The licence key is disabled. */
public final class LicenseDisabledMessage extends LicenseMessage {
  public LicenseDisabledMessage() {
    super("L004", "License disabled",
        "This license key has been disabled. Contact your administrator for a new key.", null);
  }
}
