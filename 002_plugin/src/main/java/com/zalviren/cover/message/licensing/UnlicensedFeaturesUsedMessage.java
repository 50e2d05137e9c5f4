package com.zalviren.cover.message.licensing;

import java.util.List;

/** Features in use that the licence does not include. */
public final class UnlicensedFeaturesUsedMessage extends LicenseMessage {
  public UnlicensedFeaturesUsedMessage(final List<String> features) {
    super("L016", "Feature not licensed",
        "Your license does not include: " + String.join(", ", features) + ".", null);
  }
}
