// Stand-in for the test-generation engine: the coverage of a project's source files, by path below their source root.
package com.zalviren.cover.api;

import java.nio.file.Path;
import java.util.Map;

public class ProjectCoverage {
  public final Map<Path, FileCoverage> files;

  public ProjectCoverage(Map<Path, FileCoverage> files) {
    this.files = files;
  }
}
