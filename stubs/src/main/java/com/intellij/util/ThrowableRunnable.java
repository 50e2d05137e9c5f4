// Stand-in for the IntelliJ platform: a runnable that may throw.
package com.intellij.util;

public interface ThrowableRunnable<E extends Throwable> {
  void run() throws E;
}
