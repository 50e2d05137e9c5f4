package com.zalviren.intellij.plugin.session;

import com.intellij.openapi.progress.ProgressIndicator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Passes the user's cancelling of a progress indicator on to work that cannot watch the indicator itself: while
 * open, it checks the indicator every 100 ms and runs the cancel action once when it is cancelled.
 */
public class ProgressCancellation implements AutoCloseable {
  private final ScheduledExecutorService poller = Executors.newSingleThreadScheduledExecutor(runnable -> {
    final Thread thread = new Thread(runnable, "progress-cancellation");
    thread.setDaemon(true);
    return thread;
  });

  public ProgressCancellation(final Runnable onCancel, final ProgressIndicator indicator) {
    poller.scheduleWithFixedDelay(() -> {
      if (indicator.isCanceled()) {
        poller.shutdown();
        onCancel.run();
      }
    }, 100, 100, TimeUnit.MILLISECONDS);
  }

  @Override
  public void close() {
    poller.shutdownNow();
  }
}
