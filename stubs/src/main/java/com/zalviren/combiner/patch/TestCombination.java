// Stand-in for the test-generation engine: the older API's view of a test to merge into a test class;
// {@link com.zalviren.combiner.spec.TestSpecification} is the one kind, and does the work.
package com.zalviren.combiner.patch;

import com.github.difflib.patch.Patch;

import java.util.List;

public abstract class TestCombination {
  /** The edit that turns the test class's current text into one holding the test. */
  public abstract Patch<String> createPatch(String original);

  /** The identifiers of the test methods the patch adds. */
  public abstract List<String> getCreatedTests();
}
