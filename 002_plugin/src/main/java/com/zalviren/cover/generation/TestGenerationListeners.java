/*
 * Passes each listener callback to every added listener, in the order they were added, so a run
 * can treat a group as one listener, and groups can nest. It also turns the run report's errors
 * and warnings and the environment checks' results into the same callbacks. Each forward runs the
 * listeners one by one on the caller's thread.
 */
package com.zalviren.cover.generation;

import com.zalviren.cover.api.Result;
import com.zalviren.cover.commons.environment.EnvironmentCheck;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.reflect.MethodGroup;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.model.GeneratedTest;
import com.zalviren.cover.phase.Phase;
import com.zalviren.cover.phase.ProgressUpdate;
import com.zalviren.cover.report.RunReport;
import com.zalviren.cover.run.GenerationResult;
import com.zalviren.cover.service.ProgressReporter;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of a run: tells each of them every callback, in the order they were added; also the run's report of
 * problems found before it starts, and where its environment checks' results go.
 */
public final class TestGenerationListeners implements TestGenerationListener, RunReport, ProgressReporter {
  /**
   * Copy-on-write, so a listener added during a callback misses the event under way, and an add
   * from another thread never breaks a loop in progress. A listener added twice hears each event
   * twice.
   */
  private final List<TestGenerationListener> listeners = new CopyOnWriteArrayList<>();

  /**
   * Returns this so that adds can be chained.
   */
  public TestGenerationListeners add(final TestGenerationListener listener) {
    listeners.add(listener);
    return this;
  }

  /** Whether a listener of this type is among them, here or in listeners added to them. */
  public boolean hasListener(final Class<?> type) {
    // Looks into nested groups too: a group that holds a group holding an AnalyticsListener
    // answers true for that class.
    return listeners.stream().anyMatch(listener -> type.isInstance(listener)
        || listener instanceof TestGenerationListeners && ((TestGenerationListeners) listener).hasListener(type));
  }

  /** The run ends before writing tests: after an error, or cancelled. */
  public void complete(final boolean error) {
    // Every listener hears cancel before any listener hears onRunComplete, and the run completes
    // with no reason.
    cancel(error);
    onRunComplete(Optional.empty());
  }

  public void reportFatal(final String title, final String message) {
    // A fatal report reaches listeners as a plain failure, through reportFailure; nothing marks it
    // as fatal.
    reportFailure(title, message);
  }

  public void reportEnvironmentChecks(final boolean fatal, final boolean warnings) {
    // onEnvironmentChecksDone takes warnings first, so the two flags change places here; swapping
    // them back would report warnings as fatal.
    onEnvironmentChecksDone(warnings, fatal);
  }

  public void reportFailure(final String title, final String message, final BaseException exception) {
    // Reaches listeners through onException, which carries the exception itself, not through
    // reportFailure.
    onException(title, message, exception);
  }

  @Override
  public void addError(final String title, final String message) {
    // Errors of the run report reach listeners as failures.
    reportFailure(title, message);
  }

  @Override
  public void addWarning(final String title, final String message) {
    reportWarning(title, message);
  }

  @Override
  public void onResult(final Fact<?> fact, final Optional<String> result) {
    // The fact is passed where a check is taken, since a Fact is an EnvironmentCheck.
    onEnvironmentCheckProgress(fact, result);
  }

  @Override
  public void onWarning(final Fact<?> fact, final Optional<String> result, final BaseMessage message) {
    onEnvironmentCheckWarning(fact, result, message);
  }

  /**
   * Check errors reach listeners through onEnvironmentCheckError, in the same way as warnings.
   */
  @Override
  public void onError(final Fact<?> fact, final Optional<String> result, final BaseMessage message) {
    onEnvironmentCheckError(fact, result, message);
  }

  @Override
  public void onNewTest(final GeneratedTest test) {
    // If a listener throws, the exception leaves forEach and the listeners after it miss this
    // event; the same holds for every forward below.
    listeners.forEach(listener -> listener.onNewTest(test));
  }

  @Override
  public void reportPhase(final Phase phase) {
    listeners.forEach(listener -> listener.reportPhase(phase));
  }

  @Override
  public void reportProgress(final ProgressUpdate progress) {
    listeners.forEach(listener -> listener.reportProgress(progress));
  }

  @Override
  public void reportFinished(final boolean success) {
    listeners.forEach(listener -> listener.reportFinished(success));
  }

  @Override
  public void onWriteStarted(final List<MethodReference> methods) {
    listeners.forEach(listener -> listener.onWriteStarted(methods));
  }

  @Override
  public void onClassStarted(final String className) {
    listeners.forEach(listener -> listener.onClassStarted(className));
  }

  @Override
  public void onGenerationResult(final GenerationResult result) {
    listeners.forEach(listener -> listener.onGenerationResult(result));
  }

  @Override
  public void onMethodGroupUpdate(final MethodGroup methods, final Optional<BaseMessage> failureReason,
                                  final boolean methodDone) {
    // All three arguments go on unchanged, so every listener sees the same failure reason and done
    // flag.
    listeners.forEach(listener -> listener.onMethodGroupUpdate(methods, failureReason, methodDone));
  }

  @Override
  public void onClassComplete(final String className) {
    listeners.forEach(listener -> listener.onClassComplete(className));
  }

  @Override
  public void removeClassTests(final String testClassName) {
    listeners.forEach(listener -> listener.removeClassTests(testClassName));
  }

  @Override
  public void showResult(final Result result) {
    listeners.forEach(listener -> listener.showResult(result));
  }

  @Override
  public void notifyInfo(final String description, final String linkUrl) {
    listeners.forEach(listener -> listener.notifyInfo(description, linkUrl));
  }

  @Override
  public void notifyError(final String title, final String message) {
    listeners.forEach(listener -> listener.notifyError(title, message));
  }

  @Override
  public void onPrepareComplete() {
    listeners.forEach(TestGenerationListener::onPrepareComplete);
  }

  @Override
  public void onEnvironmentCheckProgress(final EnvironmentCheck<?> check, final Optional<String> result) {
    listeners.forEach(listener -> listener.onEnvironmentCheckProgress(check, result));
  }

  @Override
  public void onEnvironmentCheckWarning(final EnvironmentCheck<?> check, final Optional<String> result,
                                        final BaseMessage message) {
    listeners.forEach(listener -> listener.onEnvironmentCheckWarning(check, result, message));
  }

  @Override
  public void onEnvironmentCheckError(final EnvironmentCheck<?> check, final Optional<String> result,
                                      final BaseMessage message) {
    listeners.forEach(listener -> listener.onEnvironmentCheckError(check, result, message));
  }

  @Override
  public void onEnvironmentChecksDone(final boolean warnings, final boolean fatal) {
    listeners.forEach(listener -> listener.onEnvironmentChecksDone(warnings, fatal));
  }

  @Override
  public void reportWarning(final String title, final String message) {
    listeners.forEach(listener -> listener.reportWarning(title, message));
  }

  @Override
  public void reportFailure(final String title, final String message) {
    listeners.forEach(listener -> listener.reportFailure(title, message));
  }

  @Override
  public void onException(final String title, final String message, final Throwable exception) {
    listeners.forEach(listener -> listener.onException(title, message, exception));
  }

  @Override
  public void cancel(final boolean error) {
    // Tells each listener whether the stop came from an error (true) or from a cancel (false), as
    // complete passes it.
    listeners.forEach(listener -> listener.cancel(error));
  }

  @Override
  public void onRunComplete(final Optional<BaseMessage> reason) {
    // An empty reason is what complete sends when the run ends before writing tests.
    listeners.forEach(listener -> listener.onRunComplete(reason));
  }
}
