package com.zalviren.cover.licensing.client;

import javax.annotation.Nullable;

/** What the licence server knows of an activated licence; {@link #DEFAULT} when none is. */
public final class LicenseDetails {
  public static final LicenseDetails DEFAULT = new LicenseDetails("", false, null, null, null);

  private final String edition;
  private final boolean limited;
  @Nullable private final String expiryDate;
  @Nullable private final String licenseKey;
  @Nullable private final String email;

  /** The expiry date, if any, is an ISO zoned date-time. */
  public LicenseDetails(final String edition, final boolean limited, @Nullable final String expiryDate,
      @Nullable final String licenseKey, @Nullable final String email) {
    this.edition = edition;
    this.limited = limited;
    this.expiryDate = expiryDate;
    this.licenseKey = licenseKey;
    this.email = email;
  }

  public String getEdition() {
    return edition;
  }

  public boolean isLimited() {
    return limited;
  }

  @Nullable
  public String getExpiryDate() {
    return expiryDate;
  }

  @Nullable
  public String getLicenseKey() {
    return licenseKey;
  }

  @Nullable
  public String getEmail() {
    return email;
  }
}
