// Stand-in for the IntelliJ platform: the embedded Chromium browser, which the stand-in does not have.
package com.intellij.ui.jcef;

public final class JBCefApp {
  private JBCefApp() {
  }

  public static boolean isSupported() {
    return false;
  }
}
