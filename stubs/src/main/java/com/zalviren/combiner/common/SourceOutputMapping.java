// Stand-in for the test-generation engine: the older API's name of {@link SourceToOutputProvider}.
package com.zalviren.combiner.common;

import com.zalviren.combiner.source.SourceToOutputProvider;

public interface SourceOutputMapping extends SourceToOutputProvider {
}
