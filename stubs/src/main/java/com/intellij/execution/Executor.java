// Stand-in for the IntelliJ platform: a way to run a configuration ("Run", "Coverage"), see ExecutorRegistry.
package com.intellij.execution;

public class Executor {
  private final String id;

  public Executor(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public String getActionName() {
    return id;
  }
}
