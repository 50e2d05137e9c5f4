// Stand-in for the test-generation engine: the newer API's name of {@link TestRunner}, which the plugin implements.
package com.zalviren.cover.build;

import com.zalviren.cover.generation.TestRunner;

public interface Module extends TestRunner {
}
