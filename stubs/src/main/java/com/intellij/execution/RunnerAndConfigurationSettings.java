// Stand-in for the IntelliJ platform: a run configuration as RunManager keeps it.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;

public interface RunnerAndConfigurationSettings {
  RunConfiguration getConfiguration();

  String getName();

  void setName(String name);

  boolean isTemporary();

  void setTemporary(boolean temporary);

  void setActivateToolWindowBeforeRun(boolean activate);
}
