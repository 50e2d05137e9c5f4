// Stand-in for the test-generation engine: what the plugin needs to put one written test into its test class.
package com.zalviren.cover.generation;

import com.zalviren.combiner.spec.TestSpecification;
import com.zalviren.cover.commons.reflect.ModuleReference;
import com.zalviren.cover.phase.TestMethodResults;

public interface TestInput {
  TestSpecification getTestSpecification();

  /** Where the methods the test was written for are recorded. */
  TestMethodResults getProgress();

  void setCause(Throwable cause);

  String getMethodUnderTest();

  String getTestClassName();

  String getClassUnderTest();

  /** The module of the code under test. */
  ModuleReference getTarget();
}
