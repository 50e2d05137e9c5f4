/*
 * Holds a snapshot of one license check: the validity status, optional license details, optional
 * flag details for test creation, and a map from feature flags to whether they are enabled. All
 * fields are set at construction except the feature map, which is mutable and filled by
 * LicenseLoader through getFeatureStates. When details are missing, isCommunityEdition and
 * isLimited return false.
 */
package com.zalviren.intellij.plugin.license;

import com.zalviren.cover.licensing.client.FlagDetails;
import com.zalviren.cover.licensing.client.LicenseDetails;
import com.zalviren.cover.licensing.client.PluginFlag;
import com.zalviren.cover.licensing.client.ValidityStatus;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public final class LicenseState {
  private final ValidityStatus licenseType;
  private final LicenseDetails details;
  private final FlagDetails licenseCheck;
  private final Map<PluginFlag, Boolean> featureStates = new LinkedHashMap<>();

  LicenseState(
      ValidityStatus licenseType,
      @Nullable LicenseDetails details,
      @Nullable FlagDetails licenseCheck) {
    this.licenseType = licenseType;
    this.details = details;
    this.licenseCheck = licenseCheck;
  }

  public final LicenseDetails getDetails() {
    return details;
  }

  public final boolean isCommunityEdition() {
    // Exact, case-sensitive comparison of the edition name.
    return details != null && details.getEdition().equals("Community Edition");
  }

  public final boolean isLimited() {
    return details != null && details.isLimited();
  }

  public final boolean isExpired() {
    // Outcomes: details without an expiry date give true; no details or an unparseable date give
    // false; otherwise the result comes from comparing the current UTC time with the parsed date.
    if (details != null && details.getExpiryDate() == null) {
      return true;
    }
    ZonedDateTime expiry = parseExpiry();
    if (expiry == null) {
      return false;
    }
    ZonedDateTime now = ZonedDateTime.now(ZoneId.of("UTC"));
    return !now.isAfter(expiry);
  }

  @Nullable
  private ZonedDateTime parseExpiry() {
    if (details == null || details.getExpiryDate() == null) {
      return null;
    }
    String expiry = details.getExpiryDate();
    try {
      // ZonedDateTime.parse needs ISO-8601 text with an offset; a plain date fails here and makes
      // isExpired return false.
      return ZonedDateTime.parse(expiry);
    } catch (DateTimeParseException e) {
      return null;
    }
  }

  public final ValidityStatus getLicenseType() {
    return licenseType;
  }

  public final FlagDetails getLicenseCheck() {
    return licenseCheck;
  }

  public final Map<PluginFlag, Boolean> getFeatureStates() {
    // Returns the live map, so entries written through it change this state.
    return featureStates;
  }
}
