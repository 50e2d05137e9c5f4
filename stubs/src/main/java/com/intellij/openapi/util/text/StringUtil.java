// Stand-in for the IntelliJ platform: string helpers.
package com.intellij.openapi.util.text;

public final class StringUtil {
  private StringUtil() {
  }

  /** "a.b.C" gives "a.b"; a name without a dot gives "". */
  public static String getPackageName(String fqName) {
    final int dot = fqName.lastIndexOf('.');
    return dot < 0 ? "" : fqName.substring(0, dot);
  }
}
