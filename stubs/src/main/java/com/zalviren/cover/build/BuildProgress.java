// Stand-in for the test-generation engine: told when a module's build starts and ends.
package com.zalviren.cover.build;

public interface BuildProgress extends BuildListener {
  void buildStarted();

  void buildFinished();
}
