/*
 * Builds the L013 license message for a license check that failed unexpectedly; it carries no
 * cause.
 */
package com.zalviren.cover.message.licensing;

/** The licence check failed unexpectedly. */
public final class LicenseUnexpectedMessage extends LicenseMessage {
  public LicenseUnexpectedMessage() {
    super("L013", "Unexpected license error",
        "An unexpected error occurred while checking the license.", null);
  }
}
