package com.zalviren.intellij.plugin.util;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;

public class ProjectActionRunner {

  private final Application application;
  private final CommandProcessor commandProcessor;
  private final Project project;

  public ProjectActionRunner(Project project) {
    this.application = ApplicationManager.getApplication();
    this.commandProcessor = CommandProcessor.getInstance();
    this.project = project;
  }

  public final <T> T readAction(Computable<T> action) {
    return this.application.runReadAction(action);
  }

  public final <T> T computeInReadAction(Computable<T> action) {
    return readAction(action);
  }

  public final <T> T computeOnEdt(Computable<T> computation) {
    ResultHolder<T> holder = new ResultHolder<>();
    writeCommand(() ->
      holder.value =  computation.compute()
    );
    return holder.value;
  }

  public final void writeCommand(Runnable action) {
    Runnable writeAction = () -> application.runWriteAction(action);
    Runnable command = () -> commandProcessor.executeCommand(project, writeAction, null, null);
    if (application.isDispatchThread()) {
      command.run();
    } else {
      application.invokeAndWait(command);
    }
  }
}
