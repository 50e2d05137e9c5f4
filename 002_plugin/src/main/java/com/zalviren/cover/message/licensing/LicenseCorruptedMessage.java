package com.zalviren.cover.message.licensing;

/** The stored licence cannot be read. */
public final class LicenseCorruptedMessage extends LicenseMessage {
  public LicenseCorruptedMessage() {
    super("L002", "License corrupted",
        "The stored license could not be read. Activate your license key again.", null);
  }
}
