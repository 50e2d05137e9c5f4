// Stand-in for the test-generation engine: an item of a test's intermediate representation (the plugin only
// regroups them in code nothing calls).
package com.zalviren.tir.model.base;

public class TirItem {
}
