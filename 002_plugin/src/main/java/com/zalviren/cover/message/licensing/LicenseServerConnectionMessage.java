/*
 * Builds the L015 license message for an unreachable license server, passing on the cause, which
 * may be null.
 */
package com.zalviren.cover.message.licensing;

import javax.annotation.Nullable;

/** The licence server cannot be reached. */
public final class LicenseServerConnectionMessage extends LicenseMessage {
  public LicenseServerConnectionMessage(@Nullable final Throwable cause) {
    super("L015", "License server unreachable",
        "The license server could not be reached. Check the network and proxy settings.", cause);
  }
}
