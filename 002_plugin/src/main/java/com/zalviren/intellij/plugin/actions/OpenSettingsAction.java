/*
 * Menu action that opens the IDE settings dialog on the CoverSettingsConfigurable page for the
 * event's project.
 */
package com.zalviren.intellij.plugin.actions;

import com.zalviren.intellij.plugin.preferences.CoverSettingsConfigurable;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.ShowSettingsUtil;

import org.jetbrains.annotations.NotNull;

public class OpenSettingsAction extends AnAction {
  @Override
  public ActionUpdateThread getActionUpdateThread() {
    // BGT lets the platform run this action's update checks off the UI thread.
    return ActionUpdateThread.BGT;
  }

  /**
   * Opens the settings dialog of the plugin.
   */
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    ShowSettingsUtil.getInstance()
      .showSettingsDialog(e.getProject(), CoverSettingsConfigurable.class);
  }
}
