// Stand-in for the IntelliJ platform: the executors, "Run" and "Coverage" (which runs under the coverage agent).
package com.intellij.execution;

import java.util.List;

public class ExecutorRegistry {
  private static final ExecutorRegistry INSTANCE = new ExecutorRegistry();
  private final List<Executor> executors = List.of(new Executor("Run"), new Executor("Coverage"));

  public static ExecutorRegistry getInstance() {
    return INSTANCE;
  }

  public Executor getExecutorById(String id) {
    return executors.stream().filter(executor -> executor.getId().equals(id)).findFirst().orElse(null);
  }
}
