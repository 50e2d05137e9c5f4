// Stand-in for the test-generation engine: makes the runs that write tests for a session's goals in a module,
// telling the listeners what they write.
package com.zalviren.cover.generation;

import com.zalviren.combiner.source.SourceToOutputProvider;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.logging.LogSession;

public interface TestGenerator {
  TestGenerationRun createRun(TestGenerationSession session, TestRunner module, AnalyticsReporter analytics,
                              SourceToOutputProvider outputs, TestGenerationListeners listeners, LogSession log);
}
