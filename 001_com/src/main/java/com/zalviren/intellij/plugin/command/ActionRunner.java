/*
 * Wraps IntelliJ's read actions and write-action commands for one project, so callers can run
 * model changes from any thread and receive a result back.
 */
package com.zalviren.intellij.plugin.command;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;

public final class ActionRunner {

  private final Project project;
  private final Application application = ApplicationManager.getApplication();;
  private final CommandProcessor commandProcessor = CommandProcessor.getInstance();

  public ActionRunner(Project project) {
    this.project = project;
  }

  public final <T> T runRead(Computable<T> computable) {
    return application.runReadAction(computable);
  }

  /**
   * The write command runs inline or through invokeAndWait, so holder.value is already set when it
   * is returned.
   */
  public final <T> T runAndReturn(Computable<T> computable) {
    final ResultHolder<T> holder = new ResultHolder<>();
    runWriteCommand(() -> holder.value = computable.compute());
    return holder.value;
  }

  // Runs the runnable as a write action inside a command, on the dispatch thread.
  public final void runWriteCommand(Runnable runnable) {
    Runnable writeAction = () -> application.runWriteAction(runnable);
    Runnable commandAction = () ->  commandProcessor.executeCommand(project, writeAction, null, null);
    // Off the dispatch thread, invokeAndWait blocks the caller until the command finishes; on it,
    // the command runs directly.
    if (application.isDispatchThread()) { commandAction.run(); } else { application.invokeAndWait(commandAction); }
  }
}
