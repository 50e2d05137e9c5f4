// Stand-in for the IntelliJ platform: thrown when a running task is cancelled.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
  public ProcessCanceledException() {
  }
}
