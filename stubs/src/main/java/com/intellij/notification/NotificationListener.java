// Stand-in for the IntelliJ platform: reacts to a link clicked in a notification.
package com.intellij.notification;

import com.intellij.ide.BrowserUtil;

import javax.swing.event.HyperlinkEvent;

public interface NotificationListener {
  void hyperlinkUpdate(Notification notification, HyperlinkEvent event);

  /** Opens the activated link's address in the browser, expiring the notification if asked to. */
  class UrlOpeningListener implements NotificationListener {
    private final boolean expireNotification;

    public UrlOpeningListener(boolean expireNotification) {
      this.expireNotification = expireNotification;
    }

    @Override
    public final void hyperlinkUpdate(Notification notification, HyperlinkEvent event) {
      if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        hyperlinkActivated(notification, event);
      }
    }

    protected void hyperlinkActivated(Notification notification, HyperlinkEvent event) {
      BrowserUtil.browse(event.getURL() != null ? event.getURL().toExternalForm() : event.getDescription());
      if (expireNotification) {
        notification.expire();
      }
    }
  }
}
