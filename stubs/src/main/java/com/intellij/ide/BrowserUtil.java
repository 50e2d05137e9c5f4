// Stand-in for the IntelliJ platform: opens an address in the browser; here it prints "[browser] <url>".
package com.intellij.ide;

import java.net.URL;

public final class BrowserUtil {
  private BrowserUtil() {
  }

  public static void browse(String url) {
    System.out.println("[browser] " + url);
  }

  public static void browse(URL url) {
    browse(url.toExternalForm());
  }
}
