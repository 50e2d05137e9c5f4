package com.zalviren.intellij.plugin.actions;

import com.zalviren.combiner.browser.BrowserLauncher;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

public class CommunitySupportForumAction extends AnAction {
  /**
   * Opens the community support forum in the browser.
   *
   * @param e Carries information on the invocation place
   */
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    BrowserLauncher.open("https://forum.example", e.getProject());
  }
}
