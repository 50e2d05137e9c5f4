// Stand-in for the test-generation engine: a listener of the older API that overrides the callbacks it needs.
package com.zalviren.combiner.listener;

import com.zalviren.cover.api.GenerationListener;

public abstract class CombinerListener implements GenerationListener {
}
