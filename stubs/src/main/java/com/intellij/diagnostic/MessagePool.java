// Stand-in for the IntelliJ platform: the IDE's pool of fatal errors (those logged as errors with an exception). A new
// one is shown as the IDE's "IDE error occurred" notification, and the pool's listeners are told.
package com.intellij.diagnostic;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessagePool {
  private static final MessagePool instance = new MessagePool();
  private final List<AbstractMessage> errors = new CopyOnWriteArrayList<>();
  private final List<MessagePoolListener> listeners = new CopyOnWriteArrayList<>();

  public static MessagePool getInstance() {
    return instance;
  }

  public void addListener(MessagePoolListener listener) {
    listeners.add(listener);
  }

  public void removeListener(MessagePoolListener listener) {
    listeners.remove(listener);
  }

  public void addIdeFatalMessage(String message, Throwable throwable) {
    errors.add(new AbstractMessage(message, throwable));
    Notifications.Bus.notify(
        new Notification("IDE-errors", "IDE error occurred", message + ": " + throwable, NotificationType.ERROR));
    listeners.forEach(MessagePoolListener::newEntryAdded);
  }

  public List<AbstractMessage> getFatalErrors(boolean includeReadMessages, boolean includeSubmittedMessages) {
    return List.copyOf(errors);
  }
}
