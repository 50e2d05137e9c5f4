package com.zalviren.intellij.plugin.actions;

import com.zalviren.combiner.browser.BrowserLauncher;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

public class ViewDocumentationAction extends AnAction {
  /**
   * Opens the documentation in the browser.
   */
  public void actionPerformed(@NotNull AnActionEvent e) {
    BrowserLauncher.open(BrowserLauncher.getDocumentationUrl(), e.getProject());
  }
}
