/*
 * Blocks the run with an error notice, and on the grace-period message opens a browser page, when
 * the loaded license is community edition and neither limited nor expired, or when the license
 * could not be loaded at all. The constructor loads the license, email and analytics id once.
 * createNotification picks the message, and reportAnalytics reports it and may open the browser.
 * Because of this, reportAnalytics relies on createNotification having run first whenever
 * construction succeeded.
 */
package com.zalviren.intellij.plugin.actions.notices;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.licensing.CELicenseNoEmailPastGracePeriodMessage;
import com.zalviren.cover.message.licensing.LicenseUnexpectedMessage;
import com.zalviren.intellij.plugin.actions.BrowserOpener;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.license.LicenseLoader;
import com.zalviren.intellij.plugin.license.LicenseState;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.text.MessageFormat;

import javax.annotation.Nullable;

public final class LicenseEmailHandler implements NotificationHandler {
  /**
   * Holds the load error from the constructor; otherwise it stays null until createNotification
   * fills it.
   */
  private BaseMessage message;
  private LicenseState license;
  private String analyticsKey;
  private Project project;
  private String email;
  /**
   * Read once at construction; it goes both into the grace-period message and into the browser
   * link.
   */
  private final String shortVersion =
    ApplicationInfo.getInstance().getShortVersion();

  public LicenseEmailHandler(final Project proj) {
    project = proj;
    // Any exception in these steps clears license and email and keeps an error message.
    // analyticsKey stays null if the failure came before it was assigned.
    try {
      license = LicenseLoader.loadLicenseState();
      email = license.getDetails().getEmail();
      analyticsKey =
        ApplicationManager.getApplication()
          .getService(TelemetryService.class)
          .getAnalytics()
          .getAnalyticsId();
    } catch (Exception e) {
      license = null;
      email = null;
      message =
        (e instanceof BaseException)
          ? ((BaseException) e).getBaseMessage()
          : new LicenseUnexpectedMessage();
    }
  }

  @Override
  public boolean isAvailable(
    @Nullable final ActionTargets actionTargets,
    final CoverRunConfiguration coverRunConfiguration) {
    // A null license means loading failed. Returning false leaves this handler among the
    // dispatcher's failing, active handlers, so the stored load error is shown.
    if (license == null) {
      return false;
    }

    // Example: community edition, not limited, not expired gives false || false || false, so the
    // check fails and the email notice is due. Any of the three other conditions passes it.
    return !license.isCommunityEdition()
      || license.isLimited()
      || license.isExpired();
  }

  @Override
  public boolean isActive() {
    return true;
  }

  @Override
  public Notification createNotification(
    @Nullable final ActionTargets actionTargets) {
    // A load error stored by the constructor takes precedence. Otherwise a missing email falls
    // back to an unexpected-license message, and a known email gives the grace-period message.
    if (message == null) {
      if (email == null) {
        message = new LicenseUnexpectedMessage();
      } else {
        message =
          new CELicenseNoEmailPastGracePeriodMessage(
            email, analyticsKey, shortVersion);
      }
    }

    final MessageFormatter f = FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();
    final String title = f.formatTitle(message);
    final String content = f.formatBody(message, null);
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
    // Only the grace-period message opens the browser. Email, analytics key and short version fill
    // the URL format's placeholders 0, 1 and 2 in that order.
    if (message instanceof CELicenseNoEmailPastGracePeriodMessage) {
      BrowserOpener.browse(
        MessageFormat.format(
          StringDecryptor.LICENSE_EMAIL_URL_FORMAT, email, analyticsKey, shortVersion),
        project);
    }
  }
}
