// Stand-in for the test-generation engine: what a run ends with: the coverage measured once its tests were written.
package com.zalviren.cover.api;

import java.nio.file.Path;
import java.util.Map;

public class Result extends CoverageResult {
  public Result(Map<Path, FileCoverage> classCoverage) {
    super(classCoverage);
  }
}
