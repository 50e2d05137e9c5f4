// Stand-in for the test-generation engine: tests that cannot be split into test methods of their own.
package com.zalviren.combiner.spec;

import com.zalviren.combiner.patch.CombinationException;

public class NonSplittableCombinationException extends CombinationException {
  public NonSplittableCombinationException(String message) {
    super(message);
  }
}
