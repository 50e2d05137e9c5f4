// Stand-in for the test-generation engine: an unexpected failure inside a run.
package com.zalviren.cover.api;

public class CoverRuntimeException extends RuntimeException {
  public CoverRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }
}
