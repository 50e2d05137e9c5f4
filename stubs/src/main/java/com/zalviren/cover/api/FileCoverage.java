// Stand-in for the test-generation engine: the coverage of each line of a source file.
package com.zalviren.cover.api;

import java.util.HashMap;
import java.util.Map;

public class FileCoverage {
  private final Map<Integer, CoverageStatus> lineCoverage;

  public FileCoverage(Map<Integer, CoverageStatus> lineCoverage) {
    this.lineCoverage = lineCoverage;
  }

  public Map<Integer, CoverageStatus> getLineCoverage() {
    return lineCoverage;
  }

  /** The two measures of one file: a line counts as covered when either covers it. */
  static FileCoverage merge(FileCoverage first, FileCoverage second) {
    final Map<Integer, CoverageStatus> lines = new HashMap<>(first.lineCoverage);
    second.lineCoverage.forEach((line, status) -> lines.merge(line, status,
        (a, b) -> a == CoverageStatus.UNCOVERED || a == CoverageStatus.UNKNOWN ? b : a));
    return new FileCoverage(lines);
  }
}
