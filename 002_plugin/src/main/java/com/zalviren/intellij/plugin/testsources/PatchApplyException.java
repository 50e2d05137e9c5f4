/*
 * Checked exception for a patch delta that cannot be applied to a document, with or without a
 * cause.
 */
package com.zalviren.intellij.plugin.testsources;

public final class PatchApplyException extends Exception {

  public PatchApplyException(String message) {
    super(message);
  }

  public PatchApplyException(String message, Throwable cause) {
    super(message, cause);
  }
}
