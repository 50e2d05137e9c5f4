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

  /** The text after the last occurrence of the part; null when it does not occur. */
  public static String substringAfterLast(String text, String part) {
    final int at = text.lastIndexOf(part);
    return at < 0 ? null : text.substring(at + part.length());
  }
}
