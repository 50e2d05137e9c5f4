// Stand-in for the test-generation engine: the newer API's engine. A run writes a test for each goal of the session
// with the shared core (TestWriter), loading the code under test through the session's class loaders, in JUnit 5 when
// the module's class path has its API (else JUnit 4), named by the settings' templates. Goal by goal, class by class,
// it tells the listeners: the write starting, each class starting, each test written (as a Phase, then as the method
// group's result), a goal it cannot test (as a warning), each class done (its tests to be wrapped up), the run done.
package com.zalviren.cover.generation;

import com.zalviren.combiner.source.SourceToOutputProvider;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.logging.LogSession;
import com.zalviren.cover.phase.Phase;
import com.zalviren.cover.phase.ProgressStage;
import com.zalviren.cover.phase.ProgressUpdate;
import com.zalviren.cover.preparation.ClasspathResolver;
import com.zalviren.cover.run.GenerationResult;
import com.zalviren.intellij.plugin.preferences.CoverSettingsConfig;
import com.intellij.openapi.application.ApplicationManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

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
        final List<MethodReference> goals = session.getIncludeGoals();
        final Map<String, List<MethodReference>> byClass = goals.stream().collect(
            Collectors.groupingBy(MethodReference::getClassName, LinkedHashMap::new, Collectors.toList()));
        listeners.onWriteStarted(goals);
        int done = 0;
        for (Map.Entry<String, List<MethodReference>> type : byClass.entrySet()) {
          listeners.onClassStarted(type.getKey());
          for (MethodReference goal : type.getValue()) {
            if (cancelled) {
              break;
            }
            listeners.reportProgress(new ProgressUpdate("Writing tests", ProgressStage.GENERATING,
                100 * done++ / goals.size()));
            try {
              final Phase phase = new Phase(TestWriter.write(goal, session.getReferenceSource().newClassLoader(),
                  junit5, settings.getClassNameTemplate(), settings.getMethodNameTemplate()),
                  session.getModuleSystem());
              listeners.reportPhase(phase);
              listeners.onGenerationResult(new GenerationResult(phase.reference(),
                  Map.of(phase.getTestSpecification().getCreatedTests().get(0), List.of()), Optional.empty()));
              listeners.onMethodGroupUpdate(phase.reference(), Optional.empty(), true);
            } catch (TestWriter.UnsupportedException e) {
              listeners.reportWarning("No test written", "No test for " + goal.toDisplayString() + ": "
                  + e.getMessage() + ".");
            }
          }
          listeners.removeClassTests(type.getKey());
          listeners.onClassComplete(type.getKey());
        }
        listeners.reportFinished(!cancelled);
        listeners.onRunComplete(Optional.empty());
      }

      @Override
      public void cancel() {
        cancelled = true;
      }
    };
  }
}
