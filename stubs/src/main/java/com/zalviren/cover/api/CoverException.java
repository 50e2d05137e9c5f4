// Stand-in for the test-generation engine: a run that failed.
package com.zalviren.cover.api;

public class CoverException extends Exception {
  public CoverException(String message, Throwable cause) {
    super(message, cause);
  }
}
