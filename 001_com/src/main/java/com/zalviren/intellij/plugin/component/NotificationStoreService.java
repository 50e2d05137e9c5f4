/*
 * Persists update notifications across IDE sessions as a platform state component saved to
 * CoverUpdateNotifications.xml. The single store holds a pending list and a dismissed list; the
 * platform reads it through getState and refills it through loadState.
 */
package com.zalviren.intellij.plugin.component;

import com.zalviren.cover.notifications.NotificationData;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
    name = "Notifications",
    reloadable = false,
    storages = @Storage("CoverUpdateNotifications.xml")
)
public class NotificationStoreService
    implements PersistentStateComponent<NotificationStoreService.NotificationsStore> {
    private final NotificationsStore store = new NotificationsStore();

    @Nullable
    @Override
    public NotificationsStore getState() {
        return store;
    }

    @Override
    public void loadState(@NotNull NotificationsStore notificationsStore) {
        // Copies into the existing lists rather than swapping the store object, so callers that
        // kept the instance from getState see the loaded entries.
        store.Dismissed.clear();
        store.Dismissed.addAll(notificationsStore.Dismissed);
        store.Pending.clear();
        store.Pending.addAll(notificationsStore.Pending);
    }

    public static class NotificationsStore {
        public List<NotificationData> Pending = new ArrayList<>();
        public List<NotificationData> Dismissed = new ArrayList<>();
    }
}
