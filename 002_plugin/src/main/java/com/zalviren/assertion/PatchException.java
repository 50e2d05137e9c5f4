package com.zalviren.assertion;

/**
 * A patch that cannot be applied to a document.
 */
public class PatchException extends RuntimeException {
  public PatchException(final String message) {
    super(message);
  }
}
