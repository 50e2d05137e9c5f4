package com.zalviren.intellij.plugin.component;

import com.zalviren.combiner.util.BrowserLauncher;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.zalviren.intellij.plugin.preferences.InitialSetupDialog;
import com.zalviren.intellij.plugin.startup.InstallationCheckComponent;
import com.zalviren.intellij.plugin.ui.Notifier;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;

import java.text.MessageFormat;

import org.jetbrains.annotations.NotNull;

public class InstallNotificationStartupActivity implements StartupActivity {
    private static final String configureSettingsTitle =
        Messages.notification_configure_plugin_settings_title;
    private static final String installSuccessTitle =
        Messages.notification_cover_install_success_title;
    private static final String updateSuccessTitle =
        Messages.notification_cover_update_success_title;

    @Override
    public void runActivity(@NotNull Project project) {
        Notifier notifier = new Notifier(project);

        NotificationAction configAction = new NotificationAction(
            configureSettingsTitle) {
            @Override
            public void actionPerformed(AnActionEvent anActionEvent,
                                        Notification notification) {
                notification.expire();
                InitialSetupDialog.show();
            }
        };

        InstallationCheckComponent installComponent =
            ServiceManager.getService(InstallationCheckComponent.class);
        final String currentVersion = BrowserLauncher.getVersion();
        InstallationCheckComponent.State state = installComponent.getState();
        String successMessage;
        if (state == null || state.Versions.isEmpty()) {
            successMessage = MessageFormat.format(
                Messages.notification_cover_install_success_body,
                BrowserLauncher.getVersionLabel());
            notifier.notifyInformation(installSuccessTitle, successMessage);
        } else if (!state.Versions.contains(currentVersion)) {
            successMessage = MessageFormat.format(
                Messages.notification_cover_update_success_body,
                BrowserLauncher.getVersionLabel());
            notifier.notifyInformation(updateSuccessTitle, successMessage);
        }
        installComponent.addVersion(currentVersion);
    }
}
