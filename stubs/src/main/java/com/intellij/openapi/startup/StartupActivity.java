// Stand-in for the IntelliJ platform: work done once a project is opened (postStartupActivity in plugin.xml).
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public interface StartupActivity {
  void runActivity(Project project);

  interface DumbAware extends StartupActivity, com.intellij.openapi.project.DumbAware {
  }
}
