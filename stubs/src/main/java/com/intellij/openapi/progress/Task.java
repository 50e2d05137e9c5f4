// Stand-in for the IntelliJ platform: a task run by ProgressManager, in the background or modally,
// followed by its onSuccess/onCancel/onThrowable/onFinished callbacks.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task implements Progressive {
  protected final Project myProject;
  protected String myTitle;
  private final boolean canBeCancelled;

  protected Task(Project project, String title, boolean canBeCancelled) {
    this.myProject = project;
    this.myTitle = title;
    this.canBeCancelled = canBeCancelled;
  }

  public final Project getProject() {
    return myProject;
  }

  public final String getTitle() {
    return myTitle;
  }

  public final boolean isCancellable() {
    return canBeCancelled;
  }

  public boolean isModal() {
    return false;
  }

  public void onSuccess() {
  }

  public void onCancel() {
  }

  public void onThrowable(Throwable error) {
    com.intellij.openapi.diagnostic.Logger.getInstance(Task.class).error(error);
  }

  public void onFinished() {
  }

  public abstract static class Backgroundable extends Task {
    protected Backgroundable(Project project, String title, boolean canBeCancelled) {
      super(project, title, canBeCancelled);
    }

    protected Backgroundable(Project project, String title) {
      this(project, title, true);
    }
  }

  public abstract static class Modal extends Task {
    protected Modal(Project project, String title, boolean canBeCancelled) {
      super(project, title, canBeCancelled);
    }

    @Override
    public final boolean isModal() {
      return true;
    }
  }

  public abstract static class WithResult<T, E extends Exception> extends Modal {
    private T result;
    private Throwable error;

    protected WithResult(Project project, String title, boolean canBeCancelled) {
      super(project, title, canBeCancelled);
    }

    @Override
    public final void run(ProgressIndicator indicator) {
      try {
        result = compute(indicator);
      } catch (Throwable t) {
        error = t;
      }
    }

    protected abstract T compute(ProgressIndicator indicator) throws E;

    @SuppressWarnings("unchecked")
    public T getResult() throws E {
      if (error instanceof RuntimeException) {
        throw (RuntimeException) error;
      } else if (error instanceof Error) {
        throw (Error) error;
      } else if (error != null) {
        throw (E) error;
      }
      return result;
    }
  }
}
