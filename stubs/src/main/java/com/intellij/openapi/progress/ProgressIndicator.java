// Stand-in for the IntelliJ platform: the progress of a running task, which the user may cancel.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  void start();

  void stop();

  boolean isRunning();

  void cancel();

  boolean isCanceled();

  void checkCanceled();

  void setText(String text);

  String getText();

  void setText2(String text);

  void setFraction(double fraction);

  void setIndeterminate(boolean indeterminate);
}
