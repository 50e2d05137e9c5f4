// Stand-in for the test-generation engine: told about a module's build.
package com.zalviren.cover.build;

public interface BuildListener {
}
