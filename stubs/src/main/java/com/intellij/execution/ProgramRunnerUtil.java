// Stand-in for the IntelliJ platform: runs an environment: the profile's getState(...), then execute(...); a run
// with a process is handed to the callback before its process is watched.
package com.intellij.execution;

import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.diagnostic.Logger;

public final class ProgramRunnerUtil {
  private static final ProgramRunner<?> RUNNER = new ProgramRunner<Object>() {
  };

  private ProgramRunnerUtil() {
  }

  public static void executeConfiguration(RunnerAndConfigurationSettings configuration, Executor executor) {
    executeConfigurationAsync(new ExecutionEnvironment(executor, configuration), false, true, null);
  }

  /** Runs the configuration, printing "[run] name (type)" as the IDE shows a run starting. */
  public static void executeConfigurationAsync(ExecutionEnvironment environment, boolean showSettings,
                                               boolean assignNewId, ProgramRunner.Callback callback) {
    final RunnerAndConfigurationSettings configuration = environment.getRunnerAndConfigurationSettings();
    System.out.println("[run] " + configuration.getName() + " ("
        + configuration.getConfiguration().getFactory().getType().getDisplayName() + ")");
    try {
      final RunProfileState state = environment.getRunProfile().getState(environment.getExecutor(), environment);
      final ExecutionResult result = state == null ? null : state.execute(environment.getExecutor(), RUNNER);
      if (result != null && result.getProcessHandler() != null) {
        if (callback != null) {
          callback.processStarted(new RunContentDescriptor(result.getProcessHandler()));
        }
        result.getProcessHandler().startNotify();
      }
    } catch (ExecutionException e) {
      Logger.log("ERROR", "ProgramRunnerUtil", "cannot run " + environment.getRunProfile().getName(), e);
    }
  }
}
