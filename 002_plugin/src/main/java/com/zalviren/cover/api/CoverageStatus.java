package com.zalviren.cover.api;

/** How a line is covered by the tests: before and after the generated ones. */
public enum CoverageStatus {
  UNKNOWN,
  NEW,
  EXISTING,
  MISSING,
  UNCOVERED
}
