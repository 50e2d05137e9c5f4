package com.zalviren.intellij.plugin.actions.notices;

import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.intellij.notification.Notification;

import javax.annotation.Nullable;

/** Produces a notification and reports its analytics. */
@Deprecated
public interface NotificationHandler {

  /**
   * Checks the condition behind this notification.
   *
   * @param targets The target data for the action.
   * @param runSettings run configuration settings.
   * @return Whether the condition is met.
   */
  boolean isAvailable(@Nullable ActionTargets targets, CoverRunConfiguration runSettings);

  /**
   * Condition to determine whether the Test Generation process must stop.
   *
   * @return True if the process must be halted, else False.
   */
  boolean isActive();


  /**
   * Compute the notification to show.
   *
   * @param targets The target data for the action.
   * @return The notification.
   */
  Notification createNotification(@Nullable ActionTargets targets);

  /**
   * Compute and report any analytics message.
   *
   * @param reporter To report analytics to.
   */
  void reportAnalytics(AnalyticsReporter reporter);
}
