// Stand-in for the test-generation engine: a point where indexing stopped for debugging.
package com.zalviren.index.debug;

public class Breakpoint {
}
