// Stand-in for the IntelliJ platform: a Java version.
package com.intellij.util.lang;

public final class JavaVersion {
  public final int feature;

  public JavaVersion(int feature) {
    this.feature = feature;
  }

  @Override
  public String toString() {
    return feature < 9 ? "1." + feature : String.valueOf(feature);
  }
}
