// Stand-in for the test-generation engine: tests that could not be written.
package com.zalviren.cover.api;

public class GenerationException extends Exception {
  public GenerationException(String message) {
    super(message);
  }
}
