/*
 * Builds the L003 license message for a key the license server could not verify, with no cause.
 */
package com.zalviren.cover.message.licensing;

/** The licence key cannot be verified. */
public final class LicenseVerificationMessage extends LicenseMessage {
  public LicenseVerificationMessage() {
    super("L003", "License verification failed",
        "The license key could not be verified with the license server.", null);
  }
}
