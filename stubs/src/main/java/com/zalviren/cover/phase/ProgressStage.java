// Stand-in for the test-generation engine: the stage a run is in.
package com.zalviren.cover.phase;

public enum ProgressStage {
  UNKNOWN, BUILDING, GENERATING, WRITING, COVERAGE
}
