/*
 * Relays the combiner's informational and error notices to the IDE through a Notifier built for
 * the project. Errors are shown at warning level rather than as errors.
 */
package com.zalviren.intellij.plugin.listeners;

import com.zalviren.combiner.listener.CombinerListener;
import com.zalviren.intellij.plugin.ui.Notifier;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.project.Project;

public final class NotificationForwarder extends CombinerListener {
    private final Notifier notifier;

    public NotificationForwarder(Project project) {
        this.notifier = new Notifier(project);
    }

    @Override
    public final void notifyInfo(String description, String actionLinkUrl) {
        // The link URL is forwarded, but no extra notification actions are attached.
        this.notifier.notifyInformation(description, actionLinkUrl, new NotificationAction[0]);
    }

    @Override
    public final void notifyError(String title, String message) {
        this.notifier.notifyWarning(title, message);
    }
}
