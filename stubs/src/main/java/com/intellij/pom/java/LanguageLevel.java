// Stand-in for the IntelliJ platform: the Java language levels.
package com.intellij.pom.java;

import com.intellij.util.lang.JavaVersion;

public enum LanguageLevel {
  JDK_1_3, JDK_1_4, JDK_1_5, JDK_1_6, JDK_1_7, JDK_1_8, JDK_1_9, JDK_10, JDK_11, JDK_12, JDK_13, JDK_14, JDK_15, JDK_16,
  JDK_17, JDK_18, JDK_19, JDK_20, JDK_21;

  public JavaVersion toJavaVersion() {
    return new JavaVersion(Integer.parseInt(name().substring(name().lastIndexOf('_') + 1)));
  }

  public String getPresentableText() {
    return String.valueOf(toJavaVersion().feature);
  }

  /** The level of a Java version such as "1.8" or "17"; the highest known for later ones; null if unreadable. */
  public static LanguageLevel parse(String version) {
    try {
      final int feature = Integer.parseInt(version.replaceFirst("^1\\.", "").replaceFirst("\\..*", ""));
      for (int i = values().length - 1; i >= 0; i--) {
        if (values()[i].toJavaVersion().feature <= feature) {
          return values()[i];
        }
      }
    } catch (RuntimeException e) {
      // unreadable
    }
    return null;
  }
}
