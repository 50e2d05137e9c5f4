// Stand-in for the test-generation engine: the module the engine writes tests for, as the plugin provides it: built
// on request, with its classpath and JDK.
package com.zalviren.cover.generation;

import com.zalviren.cover.build.BuildListener;
import com.zalviren.cover.commons.classloading.Classpath;

import java.nio.file.Path;

public interface TestRunner {
  void build(BuildListener listener);

  Classpath getClasspath();

  Path getJdkPath();
}
