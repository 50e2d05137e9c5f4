/*
 * Menu action that records an analytics event naming where it was invoked from, then shows the
 * welcome dialog for the event's project.
 */
package com.zalviren.intellij.plugin.actions;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.utils.TextUtils;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.zalviren.intellij.plugin.ui.WelcomeScreenDialog;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;

public class WelcomeAction extends AnAction implements DumbAware {

  @Override
  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  /**
   * Fetched from the application service when the action is constructed, so every invocation
   * reports through the same reporter.
   */
  private AnalyticsReporter analytics =
    ApplicationManager.getApplication().getService(TelemetryService.class).getAnalytics();

  @Override
  public void actionPerformed(AnActionEvent e) {
    analytics.report(
      AnalyticsMessages.create("Welcome Screen Opened",
      new String[] { "initiator", TextUtils.normalize(e.getPlace()) }));
    WelcomeScreenDialog.show(e.getProject());
  }
}
