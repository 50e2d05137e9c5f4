/*
 * Builds the plugin's license notice from the current license status. When the status is not valid
 * it chooses a warning with a status-specific message, and otherwise an error about unlicensed
 * use. The message chosen by createNotification is kept in a field and read by reportAnalytics, so
 * createNotification must run first. When that message is an expired-license message,
 * reportAnalytics also opens the license activation view on the dispatch thread. isAvailable is
 * true only for a valid status with the plugin-available flag enabled.
 */
package com.zalviren.intellij.plugin.actions.notices;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.licensing.status.LicenseStatusMessages;
import com.zalviren.cover.licensing.client.PluginFlag;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.licensing.client.ValidityStatus;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.licensing.ExpiredLicenseMessage;
import com.zalviren.cover.message.licensing.UnlicensedFeaturesUsedMessage;
import com.zalviren.cover.utils.CoverPaths;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.license.OpenLicenseActivationViewAction;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.zalviren.intellij.plugin.util.ThreadingUtils;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.util.Collections;

import javax.annotation.Nullable;

public final class LicenseNotification implements NotificationHandler {

  private final PluginState licenseService;
  private final Path pluginHome;
  private final Project project;
  /**
   * Set by createNotification and read by reportAnalytics. It is null until createNotification has
   * run, and once set in the valid-status branch it is kept across later calls.
   */
  private BaseMessage message;

  public LicenseNotification(PluginState licenseService, Project project) {
    // Uses the shared license directory as the plugin home, where createNotification looks for the
    // license.key file.
    this(licenseService, CoverPaths.licenseDirectory(), project);
  }

  private LicenseNotification(
      PluginState licenseService, Path pluginHome, Project project) {
    this.licenseService = licenseService;
    this.pluginHome = pluginHome;
    this.project = project;
  }

  @Override
  public final boolean isAvailable(
      @Nullable ActionTargets targets, CoverRunConfiguration runSettings) {
    return ValidityStatus.VALID == licenseService.getStatus()
        && licenseService.isEnabled(PluginFlag.PLUGIN_AVAILABLE);
  }

  @Override
  public final boolean isActive() {
    return true;
  }

  @Override
  public final Notification createNotification(@Nullable ActionTargets targets) {
    final ValidityStatus licenseStatus = licenseService.getStatus();
    final NotificationType type;
    if (ValidityStatus.VALID != licenseStatus) {
      // Rebuilt on every call with an invalid status, from the status, the absolute license
      // directory and whether license.key exists in that directory.
      message =
          LicenseStatusMessages.forStatus(
              licenseStatus,
              pluginHome.toAbsolutePath(),
              pluginHome.resolve("license.key").toFile().exists());
      type = NotificationType.WARNING;
    } else {
      // A message left by an earlier call is reused here, so only the first valid-status call
      // builds the unlicensed-features message, which names the plugin-available flag by its
      // localized name.
      if (message == null) {
        message =
            new UnlicensedFeaturesUsedMessage(
                Collections.singletonList(PluginFlag.PLUGIN_AVAILABLE.getLocalizedName()));
      }
      type = NotificationType.ERROR;
    }
    // Title and body come from the same plugin formatter that reportAnalytics uses, with no extra
    // context passed to the body.
    final MessageFormatter formatter = FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();
    final String title = formatter.formatTitle(message);
    final String content = formatter.formatBody(message, null);
    return new Notification(StringDecryptor.encryptedString118, title, content, type);
  }

  @Override
  public final void reportAnalytics(AnalyticsReporter reporter) {
    reporter.report(
        AnalyticsMessages.fromMessage(
            message, FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter()));
    if (message instanceof ExpiredLicenseMessage) {
      // Show license form after notification if license has expired.
      ThreadingUtils.runOnDispatchThread(
          ApplicationManager.getApplication(),
          () -> OpenLicenseActivationViewAction.openActivationView(project, true, true));
    }
  }
}
