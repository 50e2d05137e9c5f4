/*
 * Shows the release notes for the running plugin version. They open in an IDE editor when a
 * project exists and JCEF is supported, and in the external browser otherwise. The version is cut
 * at its first separator and its dots become dashes to form the page path. Each outcome sends its
 * own analytics event, and an editor failure also raises a notification.
 */
package com.zalviren.intellij.plugin.actions;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.errors.ErrorNotifier;
import com.zalviren.intellij.plugin.startup.PluginVersion;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.ide.BrowserUtil;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.IdeUrlTrackingParametersProvider;
import com.intellij.openapi.fileEditor.impl.HTMLEditorProvider;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.ui.jcef.JBCefApp;

import java.text.MessageFormat;

public class WhatsNewAction extends AnAction implements DumbAware {

  private static char versionSeparator = '-';

  @Override
  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    showWhatsNew(e.getProject());
  }

  public static void showWhatsNew(Project project) {
    openReleaseNotes(project, PluginVersion.getVersion(), getTelemetryService());
  }

  private static void openReleaseNotes(
    Project project,
    String version,
    TelemetryService telemetryService) {

    // For example, 1.2.3-abc becomes 1.2.3 and then 1-2-3 in the path. A version without '-' gives
    // indexOf -1, so substring throws.
    version = version.substring(0, version.indexOf(versionSeparator));
    String stableReleaseNotesUrl = MessageFormat.format(
      "https://docs.vendor.example/updates-and-upgrades/release-archive/{0}",
      version.replace('.', '-'));

    AnalyticsReporter analytics = telemetryService.getAnalytics();

    // Without a project or JCEF support the release notes open in the external browser.
    if (project == null || !JBCefApp.isSupported()) {
      BrowserUtil.browse(
        IdeUrlTrackingParametersProvider.getInstance().augmentUrl(stableReleaseNotesUrl));
      // Reported as success once the browser call returns, without any check that the page
      // actually loaded.
      analytics.report(AnalyticsMessages.create("What's New External Load Success"));
      return;
    }
    try {
      HTMLEditorProvider.openEditor(
        project,
        StringDecryptor.whatsNewEditorTitle,
        stableReleaseNotesUrl,
        "Loading error");
      analytics.report(AnalyticsMessages.create("What's New Load Success"));
    } catch (Throwable e) {
      new ErrorNotifier(project)
        .reportInformation(
        StringDecryptor.whatsNewErrorTitle,
        MessageFormat.format(
        StringDecryptor.whatsNewErrorMessage, stableReleaseNotesUrl),
        new NotificationAction[0]);
      analytics.report(AnalyticsMessages.create("What's New Load Failure"));
    }
  }

  private static TelemetryService getTelemetryService() {
    return ApplicationManager.getApplication().getService(TelemetryService.class);
  }
}
