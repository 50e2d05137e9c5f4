// Stand-in for the test-generation engine: the older API's view of a written test; {@link com.zalviren.cover.phase.Phase} is
// the one kind of written test, and holds these.
package com.zalviren.cover.model;

import com.zalviren.combiner.patch.TestCombination;

public interface GeneratedTest {
  String getTestClassName();

  String getClassUnderTest();

  String getMethodUnderTest();

  TestCombination getCombination();

  void reportError(Throwable error);
}
