/*
 * Builds the L007 license message for when no license is active, with no cause attached.
 */
package com.zalviren.cover.message.licensing;

/** No valid licence is active. */
public final class LicenseNotActiveMessage extends LicenseMessage {
  public LicenseNotActiveMessage() {
    super("L007", "License not activated",
        "Writing tests needs an active license. Activate a license key or the Community Edition.", null);
  }
}
