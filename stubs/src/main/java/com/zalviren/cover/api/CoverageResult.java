// Stand-in for the test-generation engine: coverage to show, by source file.
package com.zalviren.cover.api;

import java.nio.file.Path;
import java.util.Map;

public class CoverageResult {
  public final Map<Path, FileCoverage> classCoverage;

  public CoverageResult(Map<Path, FileCoverage> classCoverage) {
    this.classCoverage = classCoverage;
  }
}
