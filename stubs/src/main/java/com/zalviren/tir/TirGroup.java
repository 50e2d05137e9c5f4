// Stand-in for the test-generation engine: a group of intermediate-representation items.
package com.zalviren.tir;

import com.zalviren.tir.model.base.TirItem;

import java.util.ArrayList;
import java.util.List;

public class TirGroup {
  private final List<TirItem> items = new ArrayList<>();

  public List<TirItem> getItems() {
    return items;
  }
}
