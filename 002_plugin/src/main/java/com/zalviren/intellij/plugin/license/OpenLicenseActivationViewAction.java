/*
 * Menu action that opens the license activation dialog. It is shown and enabled only while the
 * startup check in Dialogs has flagged a license problem. The static openActivationView lets other
 * code open the same dialog with its two extra options.
 */
package com.zalviren.intellij.plugin.license;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;

public class OpenLicenseActivationViewAction extends DumbAwareAction {

  @Override
  public ActionUpdateThread getActionUpdateThread() {
    // update only reads a static flag, so it can run on a background thread.
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(AnActionEvent e) {
    boolean licenseInvalid = Dialogs.hasLicenseProblem();
    Presentation presentation = e.getPresentation();
    presentation.setEnabledAndVisible(licenseInvalid);
  }

  @Override
  public void actionPerformed(AnActionEvent event) {
    openActivationView(event.getProject(), false, false);
  }

  public static void openActivationView(
      Project project, boolean preDenied, boolean automaticUpdate) {
    new LicenseActivationDialog(project, preDenied, automaticUpdate).show();
  }
}
