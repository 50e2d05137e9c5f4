// Stand-in for the IntelliJ platform: what to run (a configuration) and how (an executor).
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

public class ExecutionEnvironment {
  private final Executor executor;
  private final RunnerAndConfigurationSettings settings;

  public ExecutionEnvironment(Executor executor, RunnerAndConfigurationSettings settings) {
    this.executor = executor;
    this.settings = settings;
  }

  public Executor getExecutor() {
    return executor;
  }

  public RunnerAndConfigurationSettings getRunnerAndConfigurationSettings() {
    return settings;
  }

  /**
   * Always the settings' configuration; IntelliJ's environment can also hold a run profile without
   * settings.
   */
  public RunProfile getRunProfile() {
    return settings.getConfiguration();
  }

  public Project getProject() {
    return settings.getConfiguration().getProject();
  }
}
