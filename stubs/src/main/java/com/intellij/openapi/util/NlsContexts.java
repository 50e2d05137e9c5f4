// Stand-in for the IntelliJ platform: annotations marking the kind of user-visible text a string is.
package com.intellij.openapi.util;

public final class NlsContexts {
  private NlsContexts() {
  }

  public @interface DialogTitle {
  }

  public @interface ProgressTitle {
  }
}
