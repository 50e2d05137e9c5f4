package com.zalviren.cover.message.licensing;

/** The offline licence is not activated here. */
public final class OfflineLicenseNotActivatedMessage extends LicenseMessage {
  public OfflineLicenseNotActivatedMessage() {
    super("L008", "Offline license not activated",
        "The offline license has not been activated on this machine.", null);
  }
}
