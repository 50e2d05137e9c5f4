/*
 * Builds the L006 license message for an expired license, with no cause attached.
 */
package com.zalviren.cover.message.licensing;

/** The licence has expired. */
public final class ExpiredLicenseMessage extends LicenseMessage {
  public ExpiredLicenseMessage() {
    super("L006", "License expired",
        "Your license has expired. Enter a new license key to continue writing tests.", null);
  }
}
