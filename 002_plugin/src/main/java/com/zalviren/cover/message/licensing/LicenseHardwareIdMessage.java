/*
 * Builds the L009 license message for a key already activated on another machine, with no cause.
 */
package com.zalviren.cover.message.licensing;

/** The licence belongs to another machine. */
public final class LicenseHardwareIdMessage extends LicenseMessage {
  public LicenseHardwareIdMessage() {
    super("L009", "License activated on another machine",
        "This license key was activated on another machine. Deactivate it there or use another key.", null);
  }
}
