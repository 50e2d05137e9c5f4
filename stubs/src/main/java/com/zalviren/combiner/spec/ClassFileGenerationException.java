// Stand-in for the test-generation engine: a test class whose class file cannot be made.
package com.zalviren.combiner.spec;

import com.zalviren.combiner.patch.CombinationException;

public class ClassFileGenerationException extends CombinationException {
  public ClassFileGenerationException(String message) {
    super(message);
  }
}
