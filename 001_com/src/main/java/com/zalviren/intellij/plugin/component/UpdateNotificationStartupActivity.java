/*
 * On project startup, gathers update notifications, shows those aimed at a newer plugin version
 * than the running one, and lets the user dismiss each. Dismissed and pending entries from
 * NotificationStoreService are merged into one list, which is passed to
 * BrowserLauncher.fetchNotifications; whatever the list then holds, minus dismissed items, becomes
 * the pending list. One popup is posted per qualifying item, and its dismiss action moves that
 * item from pending to dismissed in the shared persisted store, so it is not shown at later
 * startups.
 */
package com.zalviren.intellij.plugin.component;

import com.zalviren.combiner.util.BrowserLauncher;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.cover.notifications.NotificationData;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.zalviren.intellij.plugin.ui.Notifier;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class UpdateNotificationStartupActivity implements StartupActivity{
    private static final Logger logger =
        LoggerFactory2.getLogger(UpdateNotificationStartupActivity.class);

    @Override
    public void runActivity(@NotNull Project project) {
        NotificationStoreService service =
            ServiceManager.getService(NotificationStoreService.class);

        NotificationStoreService.NotificationsStore store = service.getState();
        List<NotificationData> notifications =
            new ArrayList<>(store.Dismissed);
        notifications.addAll(store.Pending);
        // A failed fetch is only logged; the list then keeps the previously stored entries, which
        // still become pending below.
        try {
            BrowserLauncher.fetchNotifications(notifications);
        } catch (IOException e) {
            logger.warn(Messages.cannot_retrieve_notifications, e);
        }
        store.Pending.clear();
        store.Pending.addAll(notifications);
        // Removal relies on NotificationData equality, so an item already dismissed is not
        // re-shown even if the fetch returned it again.
        store.Pending.removeAll(store.Dismissed);

        Notifier notifier = new Notifier(project);
        final String currentVersion = BrowserLauncher.getVersion();

        for (final NotificationData item : store.Pending) {
            String version = item.Version;

            // Only strictly newer versions are shown, using Maven version ordering: item 1.3.0
            // against current 1.2.5 is shown, while 1.2.5 against 1.2.5 is not.
            if (new DefaultArtifactVersion(version)
                .compareTo(new DefaultArtifactVersion(currentVersion)) > 0) {
                String message = item.Message;
                if (item.Link != null) {
                    message = MessageFormat.format(
                        Messages.update_notification_with_link,
                        item.Message,
                        item.Link);
                }
                notifier.notifyInformation(item.Title, message,
                    new NotificationAction(Messages.popup_dismiss) {
                        @Override
                        public void actionPerformed(
                            @NotNull AnActionEvent anActionEvent,
                            @NotNull Notification notification) {
                            notification.expire();
                            store.Pending.remove(item);
                            store.Dismissed.add(item);
                        }
                    });
            }
        }
    }
}
