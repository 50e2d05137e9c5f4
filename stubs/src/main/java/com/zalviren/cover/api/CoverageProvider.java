// Stand-in for the test-generation engine: measures the coverage of the module's tests (the plugin runs them).
package com.zalviren.cover.api;

public interface CoverageProvider {
  ProjectCoverage getCoverage();

  static FileCoverage merge(FileCoverage first, FileCoverage second) {
    return FileCoverage.merge(first, second);
  }
}
