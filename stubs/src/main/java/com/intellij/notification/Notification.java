// Stand-in for the IntelliJ platform: a balloon notification; shown, it prints one line
// "[notification] TYPE title: content [action] ..." to standard output.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class Notification {
  private final String groupId;
  private final String title;
  private final String content;
  private final NotificationType type;
  private final List<AnAction> actions = new ArrayList<>();
  private final List<Runnable> whenExpired = new ArrayList<>();
  private NotificationListener listener;
  private Icon icon;
  private boolean expired;

  public Notification(String groupId, String title, String content, NotificationType type) {
    this.groupId = groupId;
    this.title = title;
    this.content = content;
    this.type = type;
  }

  public String getGroupId() {
    return groupId;
  }

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }

  public NotificationType getType() {
    return type;
  }

  public Notification setListener(NotificationListener listener) {
    this.listener = listener;
    return this;
  }

  public NotificationListener getListener() {
    return listener;
  }

  /**
   * The icon is stored, but nothing in this stub reads it back, while IntelliJ shows it in the
   * balloon.
   */
  public Notification setIcon(Icon icon) {
    this.icon = icon;
    return this;
  }

  public Notification addAction(AnAction action) {
    actions.add(action);
    return this;
  }

  public List<AnAction> getActions() {
    return actions;
  }

  public Notification whenExpired(Runnable runnable) {
    whenExpired.add(runnable);
    return this;
  }

  public boolean isExpired() {
    return expired;
  }

  public void expire() {
    if (!expired) {
      expired = true;
      whenExpired.forEach(Runnable::run);
    }
  }

  public void notify(Project project) {
    Notifications.Bus.notify(this, project);
  }

  @Override
  public String toString() {
    final StringBuilder text = new StringBuilder(type.name()).append(' ').append(title).append(": ").append(content);
    for (AnAction action : actions) {
      text.append(" [").append(action.getTemplatePresentation().getText()).append(']');
    }
    return text.toString();
  }
}
