/*
 * Runs a fixed, ordered list of notification handlers as a gate. filterAndCheck keeps the handlers
 * whose isAvailable check failed and reports whether any of them is active. The notify methods
 * then show or record the first kept handler's notification and its analytics. filterAndCheck must
 * be called before either notify method, because remainingHandlers is only assigned there.
 */
package com.zalviren.intellij.plugin.actions.notices;

import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.report.RunReport;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.intellij.notification.Notification;
import com.intellij.notification.Notifications;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public final class NotificationDispatcher {
  /**
   * Order matters: when several checks fail, the first failing handler in this list is the one
   * reported.
   */
  private List<NotificationHandler> handlers;
  private List<NotificationHandler> remainingHandlers; // Just a cache for filterAndCheck().

  public NotificationDispatcher(List<NotificationHandler> handlersIn) {
    handlers = handlersIn;
  }

  public void notifyFirst(
      final AnalyticsReporter analyticsReporter,
      @Nullable final ActionTargets actionTargets,
      final CoverRunConfiguration coverRunConfiguration) {
    // Only the first failing handler is shown, through the IntelliJ notification bus, and only
    // that handler reports analytics; if none failed, nothing happens.
    remainingHandlers.stream()
      .findFirst()
      .ifPresent(
        handler -> {
          Notifications.Bus.notify(handler.createNotification(actionTargets));
          handler.reportAnalytics(analyticsReporter);
        });
  }

  public void notifyFirstWithReport(
    final AnalyticsReporter analyticsReporter, final RunReport report,
    @Nullable final ActionTargets actionTargets,
    final CoverRunConfiguration coverRunConfiguration) {
    remainingHandlers.stream()
      .findFirst()
      .ifPresent(
        handler -> {
          final Notification notification =
            handler.createNotification(actionTargets);

          // Active handlers go into the run report as errors and inactive ones as warnings, using
          // the notification's title and content.
          if (handler.isActive()) {
            report.addError(
              notification.getTitle(),
              notification.getContent());
          } else {
            report.addWarning(
              notification.getTitle(),
              notification.getContent());
          }
          handler.reportAnalytics(analyticsReporter);
        });
  }

  /** Keeps only the handlers whose check fails and then checks if there is any that want to show blocking bad news.
   * @return true if cover can be run, false if a notification is present.
   */
  public boolean filterAndCheck(
      @Nullable final ActionTargets actionTargets,
      final CoverRunConfiguration coverRunConfiguration) {
    // Every handler's isAvailable runs, in list order, even after one has failed, since several
    // handlers record their messages during this check.
    remainingHandlers = handlers.stream()
      .filter(
        handler ->
          !handler.isAvailable(
            actionTargets, coverRunConfiguration))
      .collect(Collectors.toList());

    // Example: if two handlers fail and one of them is active, the result is false and the run
    // should not proceed. With no failures, noneMatch on an empty list gives true.
    return remainingHandlers.stream().noneMatch(NotificationHandler::isActive);
  }
}
