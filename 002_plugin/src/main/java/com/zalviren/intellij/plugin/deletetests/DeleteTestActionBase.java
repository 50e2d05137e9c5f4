/*
 * Base for the gutter click action that deletes a code element and reports it. The element is
 * fixed at construction. On a left-button click, actionPerformed first passes that element to the
 * subclass's delete. It then fetches the application-level TelemetryService and reports a
 * delete-test event, tagged with the subclass's scope() and the "gutter" initiator. A subclass
 * supplies only delete and scope.
 */
package com.zalviren.intellij.plugin.deletetests;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.psi.PsiElement;

import java.awt.event.MouseEvent;

/** Action to handle clicks in the gutter. */
public abstract class DeleteTestActionBase extends AnAction implements DumbAware {
  private final PsiElement element;

  /**
   * BGT means the platform runs this action's update checks on a background thread rather than the
   * UI thread.
   */
  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  protected DeleteTestActionBase(PsiElement psiElement, String actionButtonText) {
    super(actionButtonText);
    this.element = psiElement;
  }

  /**
   * Leaves the action without button text, for actions reached only through a gutter click.
   */
  protected DeleteTestActionBase(PsiElement psiElement) {
    this.element = psiElement;
  }

  public void actionPerformed(AnActionEvent event) {
    // A null input event counts as not a left click, so nothing is deleted or reported. A non-null
    // event must be a MouseEvent for the cast to succeed.
    boolean isLeftButton =
        event.getInputEvent() != null
            && ((MouseEvent) event.getInputEvent()).getButton() == MouseEvent.BUTTON1;
    if (isLeftButton) {
      delete(this.element);
      // Reporting runs after delete returns, so an exception thrown by delete also skips the
      // analytics event.
      TelemetryService service =
          ApplicationManager.getApplication().getService(TelemetryService.class);
      AnalyticsReporter analytics = service.getAnalytics();
      analytics.report(
          AnalyticsMessages.event(
              "com.zalviren.cover.delete-test",
              "Scope",
              scope(),
              "initiator",
              "gutter"));
    }
  }

  protected abstract void delete(PsiElement element);

  protected abstract String scope();
}
