// Stand-in for the test-generation engine: the newer API's engine. A run writes a test for each goal of the session
// with the shared core (TestWriter), loading the code under test through the session's class loaders, in JUnit 5 when
// the module's class path has its API (else JUnit 4), named by the settings' templates; each test goes to the
// listeners as a Phase, a goal it cannot test as a warning.
package com.zalviren.cover.generation;

import com.zalviren.combiner.source.SourceToOutputProvider;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.logging.LogSession;
import com.zalviren.cover.phase.Phase;
import com.zalviren.cover.preparation.ClasspathResolver;
import com.zalviren.intellij.plugin.preferences.CoverSettingsConfig;
import com.intellij.openapi.application.ApplicationManager;

import standin.engine.TestWriter;

public final class DefaultTestGenerator implements TestGenerator {
  @Override
  public TestGenerationRun createRun(TestGenerationSession session, TestRunner module, AnalyticsReporter analytics,
                                     SourceToOutputProvider outputs, TestGenerationListeners listeners, LogSession log) {
    final boolean junit5 = ClasspathResolver.detectJUnitVersion(module.getClasspath().toUrls())
        .map(version -> version.startsWith("5")).orElse(true);
    final CoverSettingsConfig settings = ApplicationManager.getApplication().getService(CoverSettingsConfig.class);
    return new TestGenerationRun() {
      private volatile boolean cancelled;

      @Override
      public void run() {
        for (MethodReference goal : session.getIncludeGoals()) {
          if (cancelled) {
            break;
          }
          try {
            listeners.reportPhase(new Phase(TestWriter.write(goal, session.getReferenceSource().newClassLoader(),
                junit5, settings.getClassNameTemplate(), settings.getMethodNameTemplate()),
                session.getModuleSystem()));
          } catch (TestWriter.UnsupportedException e) {
            listeners.reportWarning("No test written", "No test for " + goal.toDisplayString() + ": "
                + e.getMessage() + ".");
          }
        }
        listeners.reportFinished(!cancelled);
      }

      @Override
      public void cancel() {
        cancelled = true;
      }
    };
  }
}
