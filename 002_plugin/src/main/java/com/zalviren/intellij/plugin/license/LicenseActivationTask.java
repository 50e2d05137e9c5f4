/*
 * Activates a license inside a modal progress task, either with a key the user supplied or by
 * asking the license client for a community-edition key. run connects, clears the stored license
 * when connecting fails with a verification, corruption, disabled or inactive message, activates,
 * and keeps the resulting status. onSuccess then hands the status, the effective key and the
 * edition flag to the caller's callback. License errors go to LicenseErrorReporter before being
 * rethrown to the task base's error handling.
 */
package com.zalviren.intellij.plugin.license;

import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.commons.function.TriConsumer;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.licensing.client.ValidityStatus;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.cover.message.licensing.LicenseCorruptedMessage;
import com.zalviren.cover.message.licensing.LicenseDisabledMessage;
import com.zalviren.cover.message.licensing.LicenseInactiveMessage;
import com.zalviren.cover.message.licensing.LicenseVerificationMessage;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.errors.ErrorReporter;
import com.zalviren.intellij.plugin.tasks.TaskBase;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import javax.annotation.Nullable;

class LicenseActivationTask extends TaskBase.ModalTask {

  static {
    LoggerFactory2.getLogger(LicenseActivationTask.class);
  }

  private final String licenseKey;
  private final TriConsumer<ValidityStatus, String, Boolean> callback;
  /**
   * Set only by run; if run throws, the platform does not call onSuccess, so the callback never
   * sees it unset.
   */
  private ValidityStatus licenseStatus;
  private AnalyticsReporter analytics;
  private LicenseActivationDialog.ActivationType edition;
  @Nullable
  private String communityLicenseKey;

  LicenseActivationTask(
      @Nullable Project project,
      String licenseKey,
      AnalyticsReporter analytics,
      TriConsumer<ValidityStatus, String, Boolean> callback,
      LicenseActivationDialog.ActivationType edition,
      ErrorReporter errorReporter) {
    super(project, StringDecryptor.ACTIVATION_TASK_TITLE, false, errorReporter);
    this.licenseKey = licenseKey;
    this.analytics = analytics;
    this.callback = callback;
    this.edition = edition;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void run(ProgressIndicator indicator) {
    indicator.setIndeterminate(true);
    indicator.setText(StringDecryptor.ACTIVATION_TASK_TEXT);
    try {
      try (PluginState pluginState = LicenseProvider.getLicenseWithAnalytics(analytics)) {
        try {
          pluginState.connect();
        } catch (BaseException e) {
          if (!BaseException.messageInstanceOf(
              e,
              LicenseVerificationMessage.class,
              LicenseCorruptedMessage.class,
              LicenseDisabledMessage.class,
              LicenseInactiveMessage.class)) {
            throw e;
          }
          pluginState.clearLicense();
        }
        // Community activation ignores licenseKey and uses whatever key the client returns.
        if (edition == LicenseActivationDialog.ActivationType.COMMUNITY_EDITION) {
          this.communityLicenseKey = pluginState.activateCommunityEdition();
        } else {
          pluginState.activate(licenseKey);
        }
        this.licenseStatus = pluginState.getValidityStatus();
      }
    } catch (BaseException e) {
      LicenseErrorReporter licenseErrorReporter = new LicenseErrorReporter();
      licenseErrorReporter.reportLicenseError(e);
      // Rethrown so TaskBase's onThrowable reports it and onSuccess is skipped.
      throw e;
    }
  }

  @Override
  public void onSuccess() {
    String activeLicense = licenseKey;
    boolean forCommunity = edition == LicenseActivationDialog.ActivationType.COMMUNITY_EDITION;
    // Example: community edition with returned key K passes K; with null returned it passes the
    // original licenseKey; every other edition passes licenseKey.
    if (forCommunity && this.communityLicenseKey != null) {
      activeLicense = this.communityLicenseKey;
    }
    callback.accept(licenseStatus, activeLicense, forCommunity);
  }
}
