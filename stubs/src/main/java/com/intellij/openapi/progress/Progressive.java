// Stand-in for the IntelliJ platform: work that reports its progress.
package com.intellij.openapi.progress;

public interface Progressive {
  void run(ProgressIndicator indicator);
}
