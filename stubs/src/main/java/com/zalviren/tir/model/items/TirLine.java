// Stand-in for the test-generation engine: a line of a test's intermediate representation.
package com.zalviren.tir.model.items;

import com.zalviren.tir.model.base.TirItem;

public class TirLine extends TirItem {
}
