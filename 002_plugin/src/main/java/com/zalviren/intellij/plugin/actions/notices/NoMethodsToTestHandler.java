/*
 * Fails when action targets are given but none of their methods is non-private. Its notification
 * step throws a BaseException carrying NoMethodsToTestMessage instead of returning a notification.
 * Analytics report a fixed write-tests failure event tagged with the edition type.
 */
package com.zalviren.intellij.plugin.actions.notices;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.testability.NoMethodsToTestMessage;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.intellij.notification.Notification;
import com.intellij.psi.PsiMethod;

import java.util.List;

import javax.annotation.Nullable;

@Deprecated
public final class NoMethodsToTestHandler implements NotificationHandler {
  @Override
  public boolean isAvailable(
    @Nullable final ActionTargets actionTargets,
    final CoverRunConfiguration coverRunConfiguration) {
    // Without action targets, such as a run started from a run configuration, the check always
    // passes.
    if (actionTargets != null) {
      final List<PsiMethod> nonPrivateMethods = actionTargets.getNonPrivateMethods();
      if (nonPrivateMethods.isEmpty()) {
        return false;
      }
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
    // Throws instead of returning, so the dispatcher's notify calls propagate the exception before
    // reportAnalytics runs.
    throw new BaseException(new NoMethodsToTestMessage());
  }

  @Override
  public void reportAnalytics(final AnalyticsReporter analyticsReporter) {
    // The event name and the Failure tag are fixed, and the edition value comes from
    // StringDecryptor.
    analyticsReporter.report(
      AnalyticsMessages.forEvent(
        "com.zalviren.cover.write-tests-failure",
        new String[]{"Failure", StringDecryptor.EDITION_TYPE}));
  }
}
