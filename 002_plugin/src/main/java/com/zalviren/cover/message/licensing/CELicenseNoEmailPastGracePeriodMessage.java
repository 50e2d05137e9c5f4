package com.zalviren.cover.message.licensing;

/** A Community Edition licence whose e-mail address was not verified in time. */
public final class CELicenseNoEmailPastGracePeriodMessage extends LicenseMessage {
  public CELicenseNoEmailPastGracePeriodMessage(final String email, final String analyticsId, final String ideVersion) {
    super("L012", "E-mail address not verified",
        "The e-mail address " + email + " of your Community Edition license has not been verified and the grace period"
            + " is over. Verify it on the page that opens (IDE " + ideVersion + ", id " + analyticsId + ").", null);
  }
}
