// Stand-in for the test-generation engine: what the engine tells the plugin while it writes tests, every callback
// of both API generations (the older GenerationListener/CombinerListener, the newer PhaseListener and RunListener)
// in one interface.
package com.zalviren.cover.generation;

import com.zalviren.cover.api.Result;
import com.zalviren.cover.commons.environment.EnvironmentCheck;
import com.zalviren.cover.commons.reflect.MethodGroup;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.model.GeneratedTest;
import com.zalviren.cover.phase.Phase;
import com.zalviren.cover.phase.ProgressUpdate;
import com.zalviren.cover.run.GenerationResult;

import java.util.List;
import java.util.Optional;

public interface TestGenerationListener {
  /** A test was written for a method (older API). */
  default void onNewTest(GeneratedTest test) {
  }

  /** A test was written for a method (newer API). */
  default void reportPhase(Phase phase) {
  }

  default void reportProgress(ProgressUpdate progress) {
  }

  default void reportFinished(boolean success) {
  }

  /** Tests are about to be written for these methods. */
  default void onWriteStarted(List<MethodReference> methods) {
  }

  /** Tests are about to be written for the methods of this class. */
  default void onClassStarted(String className) {
  }

  /** The tests written for a group of methods. */
  default void onGenerationResult(GenerationResult result) {
  }

  /** A group of methods is done, or failed for this reason. */
  default void onMethodGroupUpdate(MethodGroup methods, Optional<BaseMessage> failureReason, boolean methodDone) {
  }

  default void onClassComplete(String className) {
  }

  /** The tests of the class under test are all written. */
  default void removeClassTests(String testClassName) {
  }

  /** The coverage measured after the tests were written. */
  default void showResult(Result result) {
  }

  default void notifyInfo(String description, String linkUrl) {
  }

  default void notifyError(String title, String message) {
  }

  /** The module is built and the run prepared. */
  default void onPrepareComplete() {
  }

  default void onEnvironmentCheckProgress(EnvironmentCheck<?> check, Optional<String> result) {
  }

  default void onEnvironmentCheckWarning(EnvironmentCheck<?> check, Optional<String> result, BaseMessage message) {
  }

  default void onEnvironmentCheckError(EnvironmentCheck<?> check, Optional<String> result, BaseMessage message) {
  }

  /** The environment checks are done: with warnings (such as unsupported JVM versions), with a fatal failure. */
  default void onEnvironmentChecksDone(boolean warnings, boolean fatal) {
  }

  default void reportWarning(String title, String message) {
  }

  /** A failure that ends the run. */
  default void reportFailure(String title, String message) {
  }

  default void onException(String title, String message, Throwable exception) {
  }

  /** The run stops: after an error, or cancelled by the user. */
  default void cancel(boolean error) {
  }

  default void onRunComplete(Optional<BaseMessage> reason) {
  }
}
