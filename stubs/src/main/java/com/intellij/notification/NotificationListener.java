// Stand-in for the IntelliJ platform: reacts to a link clicked in a notification.
package com.intellij.notification;

import javax.swing.event.HyperlinkEvent;

public interface NotificationListener {
  void hyperlinkUpdate(Notification notification, HyperlinkEvent event);
}
