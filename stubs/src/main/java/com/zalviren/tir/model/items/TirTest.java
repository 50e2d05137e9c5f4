// Stand-in for the test-generation engine: a test of a test's intermediate representation, on a line.
package com.zalviren.tir.model.items;

import com.zalviren.tir.model.base.TirItem;

public class TirTest extends TirItem {
  private final TirLine line;

  public TirTest(TirLine line) {
    this.line = line;
  }

  public TirLine getLine() {
    return line;
  }
}
