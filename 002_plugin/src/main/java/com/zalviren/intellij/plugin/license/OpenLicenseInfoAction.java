/*
 * Action that opens the license information dialog for the event's project. It is visible and
 * enabled only when Dialogs has recorded a license problem, and it is dumb-aware, so it stays
 * usable during indexing.
 */
package com.zalviren.intellij.plugin.license;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

public class OpenLicenseInfoAction extends AnAction {

  @Override
  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(AnActionEvent e) {
    boolean licenseInvalid = Dialogs.hasLicenseProblem();
    Presentation presentation = e.getPresentation();
    presentation.setEnabled(licenseInvalid);
    presentation.setVisible(licenseInvalid);
  }

  @Override
  public boolean isDumbAware() {
    return true;
  }

  @Override
  public void actionPerformed(AnActionEvent event) {
    // getProject may return null; showDialog accepts a null project.
    LicenseInfoDialog.showDialog(event.getProject());
  }
}
