/*
 * Builds the action's targets from the event's selection, and shows the action only when a project
 * is open and the targets hold methods. On click it finds or creates the matching run
 * configuration, then runs the IDE's selected configuration with the default executor.
 */
package com.zalviren.intellij.plugin.actions;

import com.zalviren.intellij.plugin.actions.notices.ActionTargets;
import com.zalviren.intellij.plugin.core.PsiMethodFinder;
import com.zalviren.intellij.plugin.core.PsiTargetResolver;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfigurationManager;
import com.zalviren.intellij.plugin.telemetry.PsiElementCollector;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunManager;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;

/**
 * "Write Tests" in the editor and project view: runs the Write Tests run configuration of the methods, classes or
 * packages selected (the one with the same targets if there is one, else a new temporary one).
 */
public class WriteTestsAction extends AnAction {
  /**
   * False through the public constructor and true for WriteSkeletonTestsAction; it is handed to
   * the configuration lookup.
   */
  private final boolean skeletonTestOnly;

  public WriteTestsAction() {
    this(false);
  }

  protected WriteTestsAction(final boolean skeletonTestOnly) {
    this.skeletonTestOnly = skeletonTestOnly;
  }

  @Override
  public void update(final AnActionEvent event) {
    // Targets are resolved on every update, so the action's visibility follows the current
    // selection.
    event.getPresentation().setEnabledAndVisible(event.getProject() != null && !targets(event).getMethods().isEmpty());
  }

  @Override
  public void actionPerformed(final AnActionEvent event) {
    final Project project = event.getProject();
    new CoverRunConfigurationManager(project).findOrCreateConfiguration(targets(event), skeletonTestOnly);
    // Runs RunManager's selected configuration, not a value returned above, so the lookup must
    // come first and leave the wanted configuration selected.
    ProgramRunnerUtil.executeConfiguration(RunManager.getInstance(project).getSelectedConfiguration(),
        DefaultRunExecutor.getRunExecutorInstance());
  }

  private static ActionTargets targets(final AnActionEvent event) {
    return new ActionTargets(new PsiMethodFinder(), ModuleUtil::findModuleForPsiElement, event,
        new PsiElementCollector(DataManager.getInstance()), PsiTargetResolver::forProject);
  }
}
