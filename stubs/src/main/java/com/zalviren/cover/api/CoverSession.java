// Stand-in for the test-generation engine: the older API's session, making runs that write tests.
package com.zalviren.cover.api;

import com.zalviren.combiner.common.SourceOutputMapping;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.index.ModuleIndex;

import java.util.List;

public class CoverSession {
  public final ModuleIndex context = new ModuleIndex();

  public Cover createCover(CoverConfig config, TestGenerator module, CoverageProvider coverage,
                           AnalyticsReporter analytics, SourceOutputMapping outputs, GenerationListener[] listeners) {
    return new Cover(config, module, coverage, List.of(listeners));
  }
}
