// Stand-in for the IntelliJ platform: an action offered by a notification.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

public abstract class NotificationAction extends DumbAwareAction {
  protected NotificationAction(String text) {
    super(text);
  }

  @Override
  public final void actionPerformed(AnActionEvent e) {
    throw new UnsupportedOperationException("performed with its notification");
  }

  public abstract void actionPerformed(AnActionEvent e, Notification notification);
}
