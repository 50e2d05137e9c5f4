/*
 * Provides modal and background task bases that route failures from run through one shared
 * handler. Cancellation and interruption call the task's onCancel, errors raised after the project
 * is disposed are not reported, and every other throwable goes to the task's ErrorReporter. Modal
 * tasks get a reporter from the caller; background tasks build their own from the project and a
 * logging context.
 */
package com.zalviren.intellij.plugin.tasks;

import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.errors.ErrorReporter;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.serviceContainer.AlreadyDisposedException;

import java.util.concurrent.CancellationException;

import javax.annotation.Nullable;

import org.slf4j.Logger;

public abstract class TaskBase {
  private static final Logger logger = LoggerFactory2.getLogger(TaskBase.class);

  /**
   * Called from onThrowable when run throws; it rethrows nothing, so the failure ends here.
   */
  private static void handleError(Task task, ErrorReporter errorReporter, Throwable throwable) {
    if (throwable instanceof CancellationException || throwable instanceof InterruptedException) {
      task.onCancel();
    } else {
      if (throwable instanceof AlreadyDisposedException) {
        // the project is already disposed, so the error is not reported
        String message = StringDecryptor.PROJECT_DISPOSED_MESSAGE;
      } else {
        errorReporter.report(throwable);
      }
    }
  }

  public abstract static class ModalTask extends Task.Modal {
    private final ErrorReporter errorReporter;

    public ModalTask(
        @Nullable Project project,
        @NlsContexts.DialogTitle String title,
        boolean canBeCancelled,
        ErrorReporter errorReporter) {
      super(project, title, false);
      this.errorReporter = errorReporter;
    }

    @Override
    public void onThrowable(Throwable throwable) {
      handleError(this, errorReporter, throwable);
    }
  }

  public abstract static class BackgroundTask extends Task.Backgroundable {
    private final ErrorReporter errorReporter;

    public BackgroundTask(
        @Nullable Project project,
        @NlsContexts.ProgressTitle String title,
        String loggingContext,
        boolean canBeCancelled) {
      super(project, title, true);
      // One reporter per task, bound to the project and logging context given here.
      this.errorReporter = new ErrorReporter(project, loggingContext);
    }

    @Override
    public void onThrowable(Throwable throwable) {
      handleError(this, errorReporter, throwable);
    }
  }
}
