// Stand-in for the test-generation engine: an input of a run (such as measured coverage) that cannot be used.
package com.zalviren.cover.api;

public class ValidationException extends RuntimeException {
  public ValidationException(String message) {
    super(message);
  }

  public ValidationException(String message, Throwable cause) {
    super(message, cause);
  }
}
