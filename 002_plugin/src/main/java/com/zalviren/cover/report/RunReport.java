package com.zalviren.cover.report;

/**
 * Where problems found before a run are reported: errors stop it, warnings do not.
 */
public interface RunReport {
  void addError(String title, String message);

  void addWarning(String title, String message);
}
