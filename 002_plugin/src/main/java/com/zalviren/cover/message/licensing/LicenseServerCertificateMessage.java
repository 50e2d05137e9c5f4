/*
 * Builds the L014 license message for a license server certificate that could not be verified,
 * passing on the cause, which may be null.
 */
package com.zalviren.cover.message.licensing;

import javax.annotation.Nullable;

/** The licence server's TLS certificate is not trusted. */
public final class LicenseServerCertificateMessage extends LicenseMessage {
  public LicenseServerCertificateMessage(@Nullable final Throwable cause) {
    super("L014", "License server not trusted",
        "The certificate of the license server could not be verified. Check the proxy and certificate settings.", cause);
  }
}
