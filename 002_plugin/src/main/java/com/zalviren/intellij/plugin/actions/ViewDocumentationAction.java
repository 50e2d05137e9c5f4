package com.zalviren.intellij.plugin.actions;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

public class ViewDocumentationAction extends AnAction implements DumbAware {

  @Override
  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    BrowserOpener.browse(
      "https://docs.vendor.example/getting-started/cover-intellij-plugin/"
        + "?utm_source=intellij&utm_medium=menu&utm_campaign=vendor",
      e.getProject());
  }
}
