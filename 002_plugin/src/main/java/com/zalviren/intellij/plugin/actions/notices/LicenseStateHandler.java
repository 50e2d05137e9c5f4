/*
 * Checks that the license is valid and, unless it allows multiple classes, that at most one class
 * is targeted. The class count comes from the action targets when present, otherwise from the run
 * configuration's scope. isAvailable records why a check failed. createNotification re-reads
 * validity to choose between a license-status warning, a plain error, or an error that also opens
 * the upgrade page, and reportAnalytics reports the recorded message.
 */
package com.zalviren.intellij.plugin.actions.notices;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.licensing.client.PluginFlag;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.licensing.client.ValidityStatus;
import com.zalviren.cover.licensing.status.LicenseStatusMessages;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.internalexception.UnexpectedMessage;
import com.zalviren.cover.message.licensing.CELicenseLimitExceededMessage;
import com.zalviren.cover.message.licensing.LicenseLimitExceededMessage;
import com.zalviren.cover.message.licensing.LicenseNotActiveMessage;
import com.zalviren.cover.utils.CoverPaths;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.license.TryTeamsEditionAction;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;

import javax.annotation.Nullable;

public final class LicenseStateHandler implements NotificationHandler {
  private final PluginState licenseService;
  /**
   * Directory where the license file is looked for; it is used when describing an invalid license.
   */
  private final Path licenseDir;
  /**
   * Set by isAvailable on every failing path and left unchanged on success.
   */
  private BaseMessage message;
  private final TryTeamsEditionAction licenseHandler;

  public LicenseStateHandler(final PluginState ls, final Project project) {
    // Defaults to CoverPaths.licenseDirectory(); the private constructor takes the directory
    // explicitly.
    this(ls, CoverPaths.licenseDirectory(), project);
  }

  private LicenseStateHandler(
    final PluginState ls,
    final Path ldir,
    final Project project) {
    licenseService = ls;
    licenseDir = ldir;
    licenseHandler =
      new TryTeamsEditionAction(
        licenseService,
        project,
        ApplicationManager.getApplication().getService(TelemetryService.class));
  }

  @Override
  public boolean isAvailable(
    @Nullable final ActionTargets actionTargets,
    final CoverRunConfiguration coverRunConfiguration) {

    // Counts the target classes. Action targets take precedence. Otherwise package or prefix scope
    // uses the run configuration's collected classes, and class or method scope counts as one
    // class.
    final long classNum;

    if (actionTargets != null) {
      // This runs outside the try below, so a BaseException here, such as the one for a missing
      // project, is not turned into a message.
      classNum = actionTargets.getTargetClassNames().size();
    } else if (coverRunConfiguration.isPackageScope()
      || coverRunConfiguration.isPrefixScope()) {
      /* no action targets: the run configuration has collated the classes */
      classNum = coverRunConfiguration.getClasses().size();
    } else if (
      coverRunConfiguration.isClassScope()
        || coverRunConfiguration.isMethodScope()) {
      /* no action targets: class or method scope means a single class */
      classNum = 1;
    } else {
      // Any other scope cannot be counted, so the check fails with an unexpected-message notice.
      message = new UnexpectedMessage("no analysis targets");
      return false;
    }

    try {
      // Anything other than VALID is treated as inactive, and the count check below is then
      // skipped.
      final boolean licenseIsValid =
        ValidityStatus.VALID == this.licenseService.getValidity();
      if (!licenseIsValid) {
        message = new LicenseNotActiveMessage();
      }

      // Example: three classes with PLUGIN_ALLOW_MULTIPLE_CLASSES disabled gives false || (3 <= 1)
      // = false, so a limit message is recorded. With one class, or with the flag enabled, the
      // check passes.
      final boolean licenseNumberIsValid =
        licenseIsValid
          && (
            licenseService.isEnabled(PluginFlag.PLUGIN_ALLOW_MULTIPLE_CLASSES)
              || classNum <= 1);
      if (licenseIsValid && !licenseNumberIsValid) {
        if (licenseHandler.canUpgrade()) {
          message = new CELicenseLimitExceededMessage();
        } else {
          message = new LicenseLimitExceededMessage();
        }
      }

      return licenseIsValid && licenseNumberIsValid;

    } catch (BaseException ex) {
      // A BaseException from the license service becomes the recorded message, and the check
      // fails.
      message = ex.getBaseMessage();
      return false;
    }
  }

  @Override
  public boolean isActive() {
    return true;
  }

  @Override
  public Notification createNotification(
    @Nullable final ActionTargets actionTargets) {
    // Validity is queried again here rather than taken from isAvailable, so a status change in
    // between changes the notice chosen.
    final ValidityStatus status = licenseService.getValidity();
    if (ValidityStatus.VALID != status) {
      final MessageFormatter f = FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();
      // The status message is told the absolute license directory and whether a license.key file
      // exists there. This case is a WARNING, while the other branches produce ERROR.
      final BaseMessage messageIn =
        LicenseStatusMessages.messageFor(
          status,
          licenseDir.toAbsolutePath(),
          licenseDir.resolve("license.key").toFile().exists());
      final String title = f.formatTitle(messageIn);
      final String content = f.formatBody(messageIn, null);
      return new Notification(
        StringDecryptor.NOTIFICATION_GROUP, title, content, NotificationType.WARNING);
    } else if (message instanceof UnexpectedMessage) {
      // Unexpected messages, such as the unknown-scope case, are shown without opening the upgrade
      // page.
      final MessageFormatter f = FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();
      final String title = f.formatTitle(this.message);
      final String content = f.formatBody(message, null);
      return new Notification(
        StringDecryptor.NOTIFICATION_GROUP, title, content, NotificationType.ERROR);
    } else {
      final MessageFormatter f = FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();
      final String title = f.formatTitle(this.message);
      final String content = f.formatBody(message, null);
      // The remaining case is a class-count limit message, which also opens the upgrade page.
      licenseHandler.browseTo();
      return new Notification(
        StringDecryptor.NOTIFICATION_GROUP, title, content, NotificationType.ERROR);
    }
  }

  @Override
  public void reportAnalytics(final AnalyticsReporter analyticsReporter) {
    analyticsReporter.report(
      AnalyticsMessages.forMessage(message, FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter())
    );
  }
}
