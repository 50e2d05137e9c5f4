// Stand-in for the IntelliJ platform: the "Run" executor.
package com.intellij.execution.executors;

import com.intellij.execution.Executor;
import com.intellij.execution.ExecutorRegistry;

public final class DefaultRunExecutor {
  private DefaultRunExecutor() {
  }

  public static Executor getRunExecutorInstance() {
    return ExecutorRegistry.getInstance().getExecutorById("Run");
  }
}
