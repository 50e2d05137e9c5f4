// Stand-in for the IntelliJ platform: the notification bus; each shown notification is printed on one line
// and kept in the list of shown notifications.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface Notifications {
  final class Bus {
    private static final List<Notification> shown = new CopyOnWriteArrayList<>();

    private Bus() {
    }

    public static void notify(Notification notification) {
      notify(notification, null);
    }

    public static void notify(Notification notification, Project project) {
      shown.add(notification);
      System.out.println("[notification] " + notification.toString().replace('\n', ' '));
    }

    /** The notifications shown so far, oldest first. */
    public static List<Notification> shown() {
      return shown;
    }
  }
}
