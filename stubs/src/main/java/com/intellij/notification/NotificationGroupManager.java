// Stand-in for the IntelliJ platform: the notification groups declared in plugin.xml (notificationGroup).
package com.intellij.notification;

import java.util.Map;

import standin.PluginXml;

public class NotificationGroupManager {
  private static final NotificationGroupManager instance = new NotificationGroupManager();

  public static NotificationGroupManager getInstance() {
    return instance;
  }

  /** The declared group with this id, or null. */
  public NotificationGroup getNotificationGroup(String groupId) {
    for (Map<String, String> group : PluginXml.get().extensions("notificationGroup")) {
      if (groupId.equals(group.get("id"))) {
        return new NotificationGroup(groupId);
      }
    }
    return null;
  }
}
