// Stand-in for the test-generation engine: the outcome of a module build.
package com.zalviren.combiner.build;

public class BuildResult {
}
