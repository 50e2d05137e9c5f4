// Stand-in for the IntelliJ platform: builds an ExecutionEnvironment (the content, data context and target
// options change nothing here).
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.actionSystem.DataContext;

public final class ExecutionEnvironmentBuilder {
  private final Executor executor;
  private final RunnerAndConfigurationSettings settings;

  private ExecutionEnvironmentBuilder(Executor executor, RunnerAndConfigurationSettings settings) {
    this.executor = executor;
    this.settings = settings;
  }

  public static ExecutionEnvironmentBuilder create(Executor executor, RunnerAndConfigurationSettings settings)
      throws ExecutionException {
    // Throws only for a missing executor; IntelliJ's builder also throws when no program runner
    // can run the configuration.
    if (executor == null) {
      throw new ExecutionException("no executor");
    }
    return new ExecutionEnvironmentBuilder(executor, settings);
  }

  public ExecutionEnvironmentBuilder contentToReuse(Object content) {
    return this;
  }

  public ExecutionEnvironmentBuilder dataContext(DataContext dataContext) {
    return this;
  }

  public ExecutionEnvironmentBuilder activeTarget() {
    return this;
  }

  public ExecutionEnvironment build() {
    return new ExecutionEnvironment(executor, settings);
  }
}
