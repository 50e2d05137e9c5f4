// Stand-in for the test-generation engine: a test that cannot be merged into its test class.
package com.zalviren.combiner.patch;

public class CombinationException extends RuntimeException {
  public CombinationException(String message) {
    super(message);
  }
}
