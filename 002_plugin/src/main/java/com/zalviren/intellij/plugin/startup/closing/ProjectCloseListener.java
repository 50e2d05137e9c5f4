/*
 * Reacts to project manager events: closing is never vetoed, and a private helper reads the label
 * field of a LabeledLoader.
 */
package com.zalviren.intellij.plugin.startup.closing;

import com.zalviren.cover.commons.reflect.LabeledLoader;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.VetoableProjectManagerListener;

public final class ProjectCloseListener implements VetoableProjectManagerListener {
  @Override
  public boolean canClose(Project project) {
    // Returning true unconditionally means this listener never blocks a project from closing.
    return true;
  }

  @Override
  public void projectClosed(Project project) {
    ModuleManager.getInstance(project);
    throw null;
  }

  private static String extractLabel(LabeledLoader lo) {
    return lo.label;
  }

  private LabeledLoader findLoader(Project project, Module module) {
    throw null;
  }
}
