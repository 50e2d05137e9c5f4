// Stand-in for the test-generation engine: one run writing tests, started with run() and stopped with cancel().
package com.zalviren.cover.generation;

public interface TestGenerationRun {
  void run();

  void cancel();
}
