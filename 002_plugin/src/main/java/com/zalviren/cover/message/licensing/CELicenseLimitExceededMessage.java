/*
 * Builds the L011 license message for reaching the Community Edition limits, pointing the user to
 * the Teams edition, with no cause.
 */
package com.zalviren.cover.message.licensing;

/** The Community Edition's limits are reached. */
public final class CELicenseLimitExceededMessage extends LicenseMessage {
  public CELicenseLimitExceededMessage() {
    super("L011", "Community Edition limit reached",
        "The Community Edition writes tests for one class at a time, up to its monthly limit. Upgrade to "
          + "the Teams edition to write more.", null);
  }
}
