// Stand-in for the test-generation engine: the newer API's name of {@link TestGenerationListener} for test-writing callbacks.
package com.zalviren.cover.phase;

import com.zalviren.cover.generation.TestGenerationListener;

public interface PhaseListener extends TestGenerationListener {
}
