/*
 * Runs a module build on a thread pool and blocks until it ends; listeners get onPrepareComplete
 * only after a build that completes normally. Another thread may call cancel while run waits, so
 * both methods share the build's future.
 */
package com.zalviren.cover.providers;

import com.zalviren.cover.build.BuildProgress;
import com.zalviren.cover.generation.TestGenerationListeners;
import com.zalviren.cover.generation.TestRunner;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Prepares a run: builds the module on the pool, waits for the build, then tells the listeners the run is prepared.
 * Cancelling stops the build.
 */
public final class ProviderCaller {
  private final ThreadPoolExecutor jobs;
  private final TestRunner module;
  private final TestGenerationListeners listeners;
  /**
   * This field stays null until run submits the build; it is volatile so that cancel, called from
   * another thread, sees the future.
   */
  private volatile Future<?> build;

  public ProviderCaller(final ThreadPoolExecutor jobs, final TestRunner module,
                        final TestGenerationListeners listeners) {
    this.jobs = jobs;
    this.module = module;
    this.listeners = listeners;
  }

  public void run() {
    build = jobs.submit(() -> module.build(new BuildProgress() {
      @Override
      public void buildStarted() {
      }

      @Override
      public void buildFinished() {
      }
    }));
    try {
      build.get();
    } catch (CancellationException e) {
      // A cancelled build ends the run without notifying the listeners.
      return;
    } catch (InterruptedException e) {
      // Restores the interrupt flag that get cleared, so callers can see it.
      Thread.currentThread().interrupt();
      return;
    } catch (ExecutionException e) {
      // A runtime failure is rethrown unchanged; any other cause is wrapped in
      // IllegalStateException.
      throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
          : new IllegalStateException(e.getCause());
    }
    listeners.onPrepareComplete();
  }

  public void cancel() {
    if (build != null) {
      // Passing true interrupts the pool thread if the build is already running.
      build.cancel(true);
    }
  }
}
