/*
 * Runs a caller-supplied action as an IntelliJ background task. The indicator text is set to the
 * title, and the action runs inside a SessionCloser built from the setup runnable and the
 * indicator. onFinish runs afterwards whether the action completes, is cancelled or throws. A
 * CancellationException is logged as a warning and not rethrown.
 */
package com.zalviren.intellij.plugin.session;

import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.util.concurrent.CancellationException;
import java.util.function.Consumer;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class RunnableTask extends Task.Backgroundable {
  private static final Logger logger = LoggerFactory2.getLogger(RunnableTask.class);

  private final String title;
  private final Consumer<ProgressIndicator> action;
  private final Runnable setup;
  private final Runnable onFinish;

  public RunnableTask(
      Project project,
      String progressTitle,
      String title,
      Consumer<ProgressIndicator> action,
      Runnable setup,
      Runnable onFinish) {
    super(project, progressTitle);

    this.title = title;
    this.action = action;
    this.setup = setup;
    this.onFinish = onFinish;
  }

  @Override
  @SneakyThrows
  public void run(@NotNull ProgressIndicator progressIndicator) {
    progressIndicator.setText(this.title);

    // Try-with-resources closes the SessionCloser before the catch and finally blocks run, so
    // onFinish always sees it closed.
    try (SessionCloser ignored = new SessionCloser(this.setup, progressIndicator)) {
      this.action.accept(progressIndicator);
    } catch (final CancellationException exception) {
      logger.warn(Messages.task_was_cancelled, exception);
    } finally {
      this.onFinish.run();
    }
  }
}
