/*
 * Reports the end of a time-limited sandbox by throwing from createNotification a BaseException
 * that carries a TimeLimitedExpiryMessage. The thrown message is stored first so reportAnalytics
 * can report it afterwards; until then it is null. Both availability and the message's finished
 * flag are read from the shared SandboxService instance.
 */
package com.zalviren.intellij.plugin.actions.notices;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.environment.TimeLimitedExpiryMessage;
import com.zalviren.cover.sandbox.limits.SandboxService;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.intellij.notification.Notification;

import org.jetbrains.annotations.Nullable;

public final class TimeLimitedExpiryNotification implements NotificationHandler {

  private BaseMessage expiryMessage;

  @Override
  public final boolean isAvailable(
      @Nullable ActionTargets targets, CoverRunConfiguration runSettings) {
    final SandboxService service = SandboxService.getInstance();
    return service.isWithinLimit(0);
  }

  @Override
  public final boolean isActive() {
    return true;
  }

  @Override
  public final Notification createNotification(@Nullable ActionTargets targets) {
    // The flag passed to the message is true when the sandbox is no longer active at the moment of
    // the call.
    boolean sandboxFinished = !SandboxService.getInstance().isSandboxActive();
    this.expiryMessage = new TimeLimitedExpiryMessage(sandboxFinished);
    throw new BaseException(this.expiryMessage);
  }

  @Override
  public final void reportAnalytics(AnalyticsReporter reporter) {
    reporter.report(
        AnalyticsMessages.fromMessage(
            expiryMessage, FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter()));
  }
}
