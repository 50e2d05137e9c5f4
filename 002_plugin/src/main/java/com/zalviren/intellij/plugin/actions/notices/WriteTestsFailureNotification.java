/*
 * Describes an error notice with a fixed title and body and a fixed analytics failure event, and
 * keeps no state between calls.
 */
package com.zalviren.intellij.plugin.actions.notices;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;

import javax.annotation.Nullable;

/** Error notification for targets that lack a project or a module. */
public final class WriteTestsFailureNotification implements NotificationHandler {

  @Override
  public final boolean isAvailable(
      @Nullable ActionTargets targets, CoverRunConfiguration runSettings) {
    // True for null targets; otherwise true only when both a project and a module are present, so
    // missing either one gives false.
    return targets == null || (targets.getProject2().isPresent() && targets.getModule().isPresent());
  }

  @Override
  public final boolean isActive() {
    return true;
  }

  @Override
  public final Notification createNotification(@Nullable ActionTargets targets) {
    return new Notification(
        StringDecryptor.encryptedString118,
        StringDecryptor.encryptedString233,
        StringDecryptor.encryptedString173,
        NotificationType.ERROR);
  }

  @Override
  public final void reportAnalytics(AnalyticsReporter reporter) {
    // The event is sent under a fixed identifier with a two-element array, the literal Failure and
    // a fixed string, regardless of the targets.
    reporter.report(
        AnalyticsMessages.fromEvent(
            "com.zalviren.cover.write-tests-failure",
            new String[] {"Failure", StringDecryptor.encryptedString199}));
  }
}
