// Stand-in for the test-generation engine: the module the engine writes tests for, as the plugin provides it: built
// on request, with its classpath and JDK.
package com.zalviren.cover.generation;

import com.zalviren.cover.build.BuildListener;
import com.zalviren.cover.service.ClasspathProvider;

import java.nio.file.Path;

public interface TestRunner extends ClasspathProvider {
  void build(BuildListener listener);

  Path getJdkPath();
}
