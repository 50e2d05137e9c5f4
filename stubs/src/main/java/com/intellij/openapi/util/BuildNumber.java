// Stand-in for the IntelliJ platform: an IDE build number such as IC-241.0.
package com.intellij.openapi.util;

public final class BuildNumber {
  private final String productCode;
  private final int baseline;
  private final int build;

  public BuildNumber(String productCode, int baseline, int build) {
    this.productCode = productCode;
    this.baseline = baseline;
    this.build = build;
  }

  public String asString() {
    return productCode + "-" + baseline + "." + build;
  }
}
