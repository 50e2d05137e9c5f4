/*
 * Toolbar action bound to one WriteTestsTask. Clicking it cancels that task's run, and its update
 * keeps it visible with a suspend icon.
 */
package com.zalviren.intellij.plugin.actions;

import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.writetests.WriteTestsTask;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import org.jetbrains.annotations.NotNull;

public class StopGenerationAction extends AnAction {
  private final WriteTestsTask writeTests;

  @Override
  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  public StopGenerationAction(WriteTestsTask writeTests) {
    this.writeTests = writeTests;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent anActionEvent) {
    writeTests.cancelRun();
  }

  @Override
  public void update(@NotNull AnActionEvent event) {
    final Presentation presentation = event.getPresentation();
    presentation.setIcon(AllIcons.Actions.Suspend);
    presentation.setVisible(true);
    presentation.setText(StringDecryptor.stopActionText);
    // Recomputed on each update, so the button is enabled only while the task's indicator is
    // running and greys out once it stops.
    presentation.setEnabled(writeTests.isIndicatorRunning());
  }
}
