// Stand-in for the IntelliJ platform: runs tasks on pooled threads with an indicator, then their callbacks
// on the event dispatch thread; modal tasks keep the caller waiting until they end.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ApplicationManager;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ProgressManager {
  private static final ProgressManager instance = new ProgressManager();
  private static final AtomicInteger running = new AtomicInteger();

  public static ProgressManager getInstance() {
    return instance;
  }

  /** How many tasks are running or waiting for their callbacks. */
  public static int runningTasks() {
    return running.get();
  }

  public void run(Task task) {
    final ProgressIndicator indicator = new EmptyProgressIndicator();
    running.incrementAndGet();
    if (!task.isModal()) {
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        final Throwable error = runProcess(task, indicator);
        EventQueue.invokeLater(() -> finish(task, indicator, error));
      });
      return;
    }
    final Throwable[] error = new Throwable[1];
    if (EventQueue.isDispatchThread()) {
      final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
      final AtomicBoolean done = new AtomicBoolean();
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        error[0] = runProcess(task, indicator);
        done.set(true);
        loop.exit();
      });
      // enter() may return before exit() is called (it does after about a second), so it is entered until the end
      while (!done.get()) {
        loop.enter();
      }
    } else {
      error[0] = runProcess(task, indicator);
    }
    finish(task, indicator, error[0]);
  }

  public <T, E extends Exception> T run(Task.WithResult<T, E> task) throws E {
    run((Task) task);
    return task.getResult();
  }

  private static Throwable runProcess(Task task, ProgressIndicator indicator) {
    indicator.start();
    try {
      task.run(indicator);
      return null;
    } catch (Throwable t) {
      return t;
    } finally {
      indicator.stop();
    }
  }

  private static void finish(Task task, ProgressIndicator indicator, Throwable error) {
    try {
      if (error instanceof ProcessCanceledException || (error == null && indicator.isCanceled())) {
        task.onCancel();
      } else if (error != null) {
        task.onThrowable(error);
      } else {
        task.onSuccess();
      }
      task.onFinished();
    } finally {
      running.decrementAndGet();
    }
  }
}
