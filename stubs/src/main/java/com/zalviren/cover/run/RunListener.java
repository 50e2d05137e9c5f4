// Stand-in for the test-generation engine: the name of {@link TestGenerationListener} a run's views implement.
package com.zalviren.cover.run;

import com.zalviren.cover.generation.TestGenerationListener;

public interface RunListener extends TestGenerationListener {
}
