/*
 * Menu action that opens the plugin documentation in the browser, with query parameters marking
 * the visit as coming from the IDE menu. Being DumbAware, it stays usable while indexing runs.
 */
package com.zalviren.intellij.plugin.actions;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

public class ViewDocumentationAction extends AnAction implements DumbAware {

  @Override
  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  /**
   * Opens the documentation in the browser.
   */
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    BrowserOpener.browse(
      "https://docs.vendor.example/getting-started/cover-intellij-plugin/"
        + "?utm_source=intellij&utm_medium=menu&utm_campaign=vendor",
      e.getProject());
  }
}
