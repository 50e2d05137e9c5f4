// Stand-in for the test-generation engine: the older API's name of {@link TestGenerationListener}.
package com.zalviren.cover.api;

import com.zalviren.cover.generation.TestGenerationListener;

public interface GenerationListener extends TestGenerationListener {
}
