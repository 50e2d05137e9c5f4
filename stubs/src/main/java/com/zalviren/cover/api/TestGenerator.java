// Stand-in for the test-generation engine: the module the older API writes tests for, built by the plugin.
package com.zalviren.cover.api;

import java.util.List;

public interface TestGenerator {
  void rebuildModule();

  /** The module's class path: its outputs and libraries. */
  List<String> getRecursiveClasspath();
}
