// Stand-in for the IntelliJ platform: runs code as a write action inside a command.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;

public abstract class WriteCommandAction<T> {
  /**
   * Runs on whatever thread calls it, while the platform requires the event dispatch thread for
   * write actions and fails elsewhere.
   */
  public static void runWriteCommandAction(Project project, Runnable runnable) {
    CommandProcessor.getInstance().executeCommand(project,
        () -> ApplicationManager.getApplication().runWriteAction(runnable), null, null);
  }

  public static <T> T runWriteCommandAction(Project project, Computable<T> computable) {
    final Object[] result = new Object[1];
    runWriteCommandAction(project, (Runnable) () -> result[0] = computable.compute());
    @SuppressWarnings("unchecked")
    final T value = (T) result[0];
    return value;
  }

  @SuppressWarnings("unchecked")
  public static <T, E extends Throwable> T runWriteCommandAction(Project project, ThrowableComputable<T, E> computable)
      throws E {
    final Object[] result = new Object[2];
    runWriteCommandAction(project, (Runnable) () -> {
      try {
        result[0] = computable.compute();
      } catch (Throwable e) {
        result[1] = e;
      }
    });
    if (result[1] != null) {
      throw (E) result[1];
    }
    return (T) result[0];
  }
}
