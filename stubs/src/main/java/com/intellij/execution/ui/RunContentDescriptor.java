// Stand-in for the IntelliJ platform: what a started run shows (here, its process).
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;

public class RunContentDescriptor {
  private final ProcessHandler processHandler;

  public RunContentDescriptor(ProcessHandler processHandler) {
    this.processHandler = processHandler;
  }

  public ProcessHandler getProcessHandler() {
    return processHandler;
  }
}
