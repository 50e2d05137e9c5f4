// Stand-in for the IntelliJ platform: something a process did (output, termination).
package com.intellij.execution.process;

/**
 * Unlike the platform's ProcessEvent, it is no EventObject and has one constructor taking handler,
 * text and exit code together.
 */
public class ProcessEvent {
  private final ProcessHandler processHandler;
  private final String text;
  private final int exitCode;

  public ProcessEvent(ProcessHandler processHandler, String text, int exitCode) {
    this.processHandler = processHandler;
    this.text = text;
    this.exitCode = exitCode;
  }

  public ProcessHandler getProcessHandler() {
    return processHandler;
  }

  public String getText() {
    return text;
  }

  public int getExitCode() {
    return exitCode;
  }
}
