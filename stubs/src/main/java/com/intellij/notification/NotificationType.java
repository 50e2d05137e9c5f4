// Stand-in for the IntelliJ platform: the kind of a notification.
package com.intellij.notification;

public enum NotificationType {
  INFORMATION, WARNING, ERROR
}
