/*
 * Builds an informational, non-active notice about the private methods of the analysis targets.
 * Its title holds their count and its body holds their names joined by commas. No state is kept
 * between calls and nothing is sent to analytics.
 */
package com.zalviren.intellij.plugin.actions.notices;

import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.internalexception.UnexpectedMessage;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.psi.PsiMethod;

import java.text.MessageFormat;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/** Not forced (dismissable) notification of methods selected for testing. */
public final class TargetsSelectedNotification implements NotificationHandler {

  @Override
  public final boolean isAvailable(
      @Nullable ActionTargets targets, CoverRunConfiguration runSettings) {
    // With no targets there is nothing to compare, so the handler counts as available.
    if (targets == null) {
      return true;
    }
    final List<PsiMethod> targetMethods = targets.getMethods();
    final List<PsiMethod> selectedMethods = targets.getPrivateMethods();
    // True when no private methods are selected or when the targets have more methods than private
    // ones. For example, 5 methods with 2 private gives true, while 2 methods that are both
    // private gives false.
    return selectedMethods.isEmpty() || targetMethods.size() > selectedMethods.size();
  }

  @Override
  public final boolean isActive() {
    return false;
  }

  @Override
  public final Notification createNotification(@Nullable ActionTargets targets) {
    // Unlike isAvailable, a null targets here is treated as an error and raised as an
    // unexpected-state exception.
    if (targets == null) {
      throw new BaseException(new UnexpectedMessage("no analysis targets"));
    }
    final List<PsiMethod> selectedMethods = targets.getPrivateMethods();
    final int methodCount = selectedMethods.size();
    String title = MessageFormat.format(StringDecryptor.encryptedString116, methodCount);
    // Names are joined in list order, so methods foo and bar give "foo, bar". The count above is
    // passed to MessageFormat as argument 0 of the title pattern.
    String selections =
        selectedMethods.stream().map(PsiMethod::getName).collect(Collectors.joining(", "));
    String format = MessageFormat.format(StringDecryptor.encryptedString115, selections);
    return new Notification(StringDecryptor.encryptedString118, title, format, NotificationType.INFORMATION);
  }

  @Override
  public final void reportAnalytics(AnalyticsReporter reporter) {
    // Nothing to report.
  }
}
