/*
 * Blocks test creation once the license's CREATE_TESTS allowance is used up. isAvailable inspects
 * the limit and, when it is exhausted, records a message that depends on whether an upgrade is
 * possible. createNotification formats that message and opens the upgrade page, and
 * reportAnalytics reports it.
 */
package com.zalviren.intellij.plugin.actions.notices;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.licensing.client.PluginFlag;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.licensing.CELicenseLimitExceededMessage;
import com.zalviren.cover.message.licensing.LicenseLimitExceededMessage;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.license.TryTeamsEditionAction;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.Optional;

import javax.annotation.Nullable;

public final class LicenseLimitHandler implements NotificationHandler {
  private final Project project;
  /**
   * Source of the CREATE_TESTS limit; it is also handed to the upgrade action.
   */
  private PluginState licenseService;
  /**
   * Assigned only when isAvailable finds the limit exhausted; the other methods read it
   * afterwards.
   */
  private BaseMessage message;
  /**
   * Decides which limit message applies through canUpgrade, and opens the upgrade page in
   * createNotification.
   */
  private TryTeamsEditionAction licenseHandler;

  public LicenseLimitHandler(final PluginState ls, final Project proj) {
    licenseService = ls;
    project = proj;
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
    // An absent limit means no cap. Examples: Optional.of(0) fails the check, Optional.of(3)
    // passes, and Optional.empty() passes.
    final Optional<Integer> limit = licenseService.getLimit(PluginFlag.CREATE_TESTS);
    if (limit.isPresent()
      && limit.get() <= 0) {
      // When an upgrade is possible, the community-edition variant of the limit message is chosen;
      // otherwise the generic one.
      if (licenseHandler.canUpgrade()) {
        message = new CELicenseLimitExceededMessage();
      } else {
        message = new LicenseLimitExceededMessage();
      }
      return false;
    }
    return true;
  }

  @Override
  public boolean isActive() {
    return true;
  }

  @Override
  public Notification createNotification(
    @Nullable final ActionTargets actionTargets) {
    // Relies on isAvailable having returned false first, since that is where message is set; the
    // dispatcher only notifies handlers whose check failed.
    final MessageFormatter f = FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();
    final String title = f.formatTitle(this.message);
    final String content = f.formatBody(message, null);
    // Opening the upgrade page is a side effect of building the notice, and it happens before the
    // notification is returned.
    licenseHandler.browseTo();

    return new Notification(
      StringDecryptor.NOTIFICATION_GROUP, title, content, NotificationType.ERROR);
  }

  @Override
  public void reportAnalytics(final AnalyticsReporter analyticsReporter) {
    analyticsReporter.report(
      AnalyticsMessages.forMessage(
        message,
        FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter())
    );
  }
}
