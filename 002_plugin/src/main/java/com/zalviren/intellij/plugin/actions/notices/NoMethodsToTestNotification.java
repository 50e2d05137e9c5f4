/*
 * Signals that no methods are available to test by failing the action instead of returning a
 * notice. createNotification throws a BaseException carrying a new NoMethodsToTestMessage. The
 * message is stored before the throw so that reportAnalytics, called afterwards, can report it;
 * before that the field is null. isAvailable is true whenever the given method list is non-empty.
 */
package com.zalviren.intellij.plugin.actions.notices;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.testability.NoMethodsToTestMessage;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.intellij.notification.Notification;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/** Notification raised when there are no methods to test. */
public final class NoMethodsToTestNotification implements NotificationHandler {

  private final List<MethodReference> testableMethods;
  private BaseMessage message;

  public NoMethodsToTestNotification(List<MethodReference> testableMethods) {
    this.testableMethods = testableMethods;
  }

  @Override
  public final boolean isAvailable(
      @Nullable ActionTargets targets, CoverRunConfiguration runSettings) {
    return !testableMethods.isEmpty();
  }

  @Override
  public final boolean isActive() {
    return true;
  }

  @Override
  public final Notification createNotification(@Nullable ActionTargets targets) {
    // Stored first because the throw on the next line ends the method.
    this.message = new NoMethodsToTestMessage();
    throw new BaseException(this.message);
  }

  @Override
  public final void reportAnalytics(AnalyticsReporter reporter) {
    reporter.report(
        AnalyticsMessages.fromMessage(
            this.message, FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter()));
  }
}
