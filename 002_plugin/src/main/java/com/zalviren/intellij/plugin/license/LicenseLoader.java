/*
 * Builds a LicenseState snapshot from two short-lived license client sessions, each closed by
 * try-with-resources. The first session connects and refreshes, and its failures never stop
 * loading. The second reads status, details and flags: an ABSENT status yields a state with no
 * details or flags, and any status other than VALID yields no create-tests flag details. Errors in
 * the second session are reported and rethrown to the caller.
 */
package com.zalviren.intellij.plugin.license;

import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.licensing.client.FlagDetails;
import com.zalviren.cover.licensing.client.LicenseDetails;
import com.zalviren.cover.licensing.client.PluginFlag;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.licensing.client.ValidityStatus;

/** Loads the current license state together with its feature flags. */
public final class LicenseLoader {

  /**
   * Feature flags copied into the state in this order; LicenseState stores them in a
   * LinkedHashMap, which keeps that order.
   */
  private static final PluginFlag[] FLAGS = {
    PluginFlag.PLUGIN_AVAILABLE,
    PluginFlag.PLUGIN_ALLOW_MULTIPLE_CLASSES,
    PluginFlag.CLI_AVAILABLE,
    PluginFlag.BATCH_MODE,
    PluginFlag.OFFLINE_MODE,
    PluginFlag.JSON_REPORTS
  };

  public static LicenseState loadLicenseState() {
    // refresh the license first; a failure here is reported but does not stop loading
    try (PluginState pluginState = LicenseProvider.getLicense()) {
      pluginState.connect();
      pluginState.refresh();
    } catch (BaseException e) {
      LicenseErrorReporter licenseErrorReporter = new LicenseErrorReporter();
      licenseErrorReporter.reportLicenseError(e);
    } catch (Throwable throwable) {
      // other failures are ignored
    }
    try (PluginState pluginState = LicenseProvider.getLicense()) {
      pluginState.connect();
      ValidityStatus validityStatus = pluginState.getValidityStatus();
      if (ValidityStatus.ABSENT == validityStatus) {
        // Returns before any details or flag lookups, so featureStates stays empty.
        return new LicenseState(validityStatus, null, null);
      }
      FlagDetails check = null;
      if (ValidityStatus.VALID == validityStatus) {
        // Only a VALID license gets CREATE_TESTS flag details; other non-absent statuses leave
        // this null.
        check = pluginState.getFlagDetails(PluginFlag.CREATE_TESTS);
      }
      LicenseDetails details = pluginState.getLicenseDetails();
      LicenseState licenseState = new LicenseState(validityStatus, details, check);
      for (PluginFlag feature : FLAGS) {
        licenseState.getFeatureStates().put(feature, pluginState.isEnabled(feature));
      }
      return licenseState;
    } catch (BaseException e) {
      LicenseErrorReporter licenseErrorReporter = new LicenseErrorReporter();
      licenseErrorReporter.reportLicenseError(e);
      throw e;
    }
  }
}
