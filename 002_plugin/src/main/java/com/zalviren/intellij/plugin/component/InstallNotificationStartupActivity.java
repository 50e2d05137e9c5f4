/*
 * On project startup, outside unit-test mode, reads the application-level installation state to
 * decide what to show. The choice is an install or update balloon, followed by either the welcome
 * flow with an optional license activation dialog on first install, or the what's-new view after
 * an update. The state is read before these steps and updated after them: the welcome is marked as
 * shown and the running version is recorded, so each version triggers its update notice only once.
 * The license check opens the license in a try-with-resources block and turns any failure into an
 * error report and a "not required" answer.
 */
package com.zalviren.intellij.plugin.component;

import com.zalviren.combiner.util.BrowserLauncher;
import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.licensing.client.ValidityStatus;
import com.zalviren.intellij.plugin.actions.WhatsNewAction;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.errors.ErrorReporter;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.zalviren.intellij.plugin.license.LicenseActivationDialog;
import com.zalviren.intellij.plugin.license.LicenseErrorReporter;
import com.zalviren.intellij.plugin.license.LicenseProvider;
import com.zalviren.intellij.plugin.preferences.InitialSetupDialog;
import com.zalviren.intellij.plugin.startup.InstallationCheckComponent;
import com.zalviren.intellij.plugin.startup.PluginVersion;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.zalviren.intellij.plugin.ui.Notifier;
import com.zalviren.intellij.plugin.ui.WelcomeScreenDialog;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.wm.ToolWindowManager;

import java.text.MessageFormat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.VisibleForTesting;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows welcome and what is new dialog on start-up
 */
public class InstallNotificationStartupActivity implements StartupActivity.DumbAware {
    private static final Logger logger = LoggerFactory.getLogger(InstallNotificationStartupActivity.class);
    private static final String configureSettingsTitle =
        Messages.notification_configure_plugin_settings_title;
    private static final String installSuccessTitle =
        Messages.notification_cover_install_success_title;
    private static final String updateSuccessTitle =
        Messages.notification_cover_update_success_title;

    static {
        String title = StringDecryptor.INSTALL_NOTIFICATION_TITLE;
        String content = StringDecryptor.INSTALL_NOTIFICATION_CONTENT;
    }

    /**
     * Analytics reporter taken from the application TelemetryService at construction; it is used
     * both for the welcome event and for the license lookup.
     */
    private AnalyticsReporter analytics;

    public InstallNotificationStartupActivity() {
        analytics = ((TelemetryService) ApplicationManager.getApplication()
            .getService(TelemetryService.class)).getAnalytics();
    }

    @Override
    public void runActivity(@NotNull final Project project) {
        // Test runs skip the whole flow, so no dialogs or notifications open and no installation
        // state is written.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
            return;
        }

        // The work is deferred through the project's ToolWindowManager rather than run directly
        // inside the startup activity.
        ToolWindowManager.getInstance(project).invokeLater(() -> {
            Project activeProject = project;
            final InstallationCheckComponent component =
                ApplicationManager.getApplication().getService(InstallationCheckComponent.class);
            final InstallationCheckComponent.State state = component.getState();
            final String version = PluginVersion.current();

            // A missing state counts as a first install. Example: WelcomeShown true, Versions
            // [1.0] and current version 1.1 give firstInstall false and pluginUpdate true.
            final boolean firstInstall = state == null || !state.WelcomeShown;
            final boolean pluginUpdate = state != null && !state.Versions.contains(version);

            Notifier notifier = new Notifier(project);

            NotificationAction configAction = new NotificationAction(
                configureSettingsTitle) {
                @Override
                public void actionPerformed(AnActionEvent anActionEvent,
                                            Notification notification) {
                    notification.expire();
                    InitialSetupDialog.showInitialSetup();
                }
            };

            String successMessage;
            // The install notice is chosen by an empty version list, not by WelcomeShown. Only the
            // install notice carries the configure-settings action. When the current version is
            // already recorded, no notification is shown.
            if (state == null || state.Versions.isEmpty()) {
                successMessage = MessageFormat.format(
                    Messages.notification_cover_install_success_body,
                    BrowserLauncher.getVersionLabel());
                notifier.notifyInformation(installSuccessTitle, successMessage, configAction);
            } else if (!state.Versions.contains(version)) {
                successMessage = MessageFormat.format(
                    Messages.notification_cover_update_success_body,
                    BrowserLauncher.getVersionLabel());
                notifier.notifyInformation(updateSuccessTitle, successMessage);
            }

            // First install takes precedence: even when the version is also new, the what's-new
            // view is skipped in favour of the welcome screen.
            if (firstInstall) {
                analytics.send(AnalyticsMessages.create("Welcome Screen Opened", new String[]{ "initiator", "Startup" }));

                // Without a state the activation is treated as never shown, and the flag cannot be
                // recorded below, so an absent license prompts again on the next first-install
                // path.
                boolean licenseActivationShown = state != null && state.LicenseActivationShown;
                if (isLicenseActivationRequired(activeProject, licenseActivationShown)) {
                    new LicenseActivationDialog(activeProject, false, false).show();
                }

                if (state != null) {
                    state.LicenseActivationShown = true;
                }

                // The welcome flag is set before the dialog opens, so the next startup takes the
                // update path or shows nothing.
                component.setWelcomeShown(true);

                WelcomeScreenDialog.show(project);
            } else if (pluginUpdate) {
                WhatsNewAction.showWhatsNew(project);
            }
            // This runs on every path, so the next startup with the same version shows no
            // notification and no what's-new view.
            component.addVersion(version);
        });
    }

    @VisibleForTesting
    private boolean isLicenseActivationRequired(Project project, boolean licenseActivationShown) {
        // try-with-resources closes the license state on every exit, including both return
        // statements.
        try (PluginState license = LicenseProvider.getLicense(analytics)) {
            license.validate();
            ValidityStatus validity = license.getValidity();

            if (ValidityStatus.VALID == validity) {
                return false;
            }

            // Outcome by validity: VALID gives false, EXPIRED always gives true, and ABSENT gives
            // true only if the activation dialog was not shown before. Any status other than these
            // three yields false.
            boolean allowAction = ValidityStatus.ABSENT == validity && !licenseActivationShown;
            return ValidityStatus.EXPIRED == validity || allowAction;
        } catch (Throwable e) {
            new ErrorReporter(project, StringDecryptor.LICENSE_CHECK_FAILED).report(e);
            new LicenseErrorReporter().reportThrowable(e);
            return false;
        }
    }
}
