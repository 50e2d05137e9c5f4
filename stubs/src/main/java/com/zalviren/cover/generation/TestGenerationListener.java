// Stand-in for the test-generation engine: what the engine tells the plugin while it writes tests, every callback
// of both API generations (the older GenerationListener/CombinerListener, the newer PhaseListener) in one interface.
package com.zalviren.cover.generation;

import com.zalviren.cover.api.Result;
import com.zalviren.cover.model.GeneratedTest;
import com.zalviren.cover.phase.Phase;
import com.zalviren.cover.phase.ProgressUpdate;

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

  /** The tests of a test class are all written. */
  default void removeClassTests(String testClassName) {
  }

  /** The coverage measured after the tests were written. */
  default void showResult(Result result) {
  }

  default void notifyInfo(String description, String linkUrl) {
  }

  default void notifyError(String title, String message) {
  }
}
