/*
 * Builds the L010 license message for reaching the license's class or test limits, with no cause.
 */
package com.zalviren.cover.message.licensing;

/** The licence's limits are reached. */
public final class LicenseLimitExceededMessage extends LicenseMessage {
  public LicenseLimitExceededMessage() {
    super("L010", "License limit reached",
        "Your license does not allow this: it limits the classes or the tests you can write tests for.", null);
  }
}
