// Stand-in for the IntelliJ platform: the project's tool windows; here only the queue of work to run once they are
// set up, which is the Swing event queue after the startup activities.
package com.intellij.openapi.wm;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

public class ToolWindowManager {
  private static final ToolWindowManager instance = new ToolWindowManager();

  public static ToolWindowManager getInstance(Project project) {
    return instance;
  }

  public void invokeLater(Runnable runnable) {
    ApplicationManager.getApplication().invokeLater(runnable);
  }
}
