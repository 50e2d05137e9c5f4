package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.configuration.CommonsFacts;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.commons.reflect.ModuleReference;
import com.zalviren.cover.environment.EnvironmentChecks;
import com.zalviren.cover.generation.TestGenerationListeners;
import com.zalviren.cover.generation.TestRunner;
import com.zalviren.intellij.plugin.preferences.CoverSettingsConfig;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Assembles the environment checks of a run in a module: the settings of the run configuration, then the module's
 * classpath. The facts a run's configuration reads are required.
 */
public final class EnvironmentDetector {
  private EnvironmentDetector() {
  }

  public static EnvironmentChecks detect(final TestGenerationListeners listeners, final TestRunner module,
                                         final ProjectActionRunner runner, final Project project,
                                         final Module ideaModule, final CoverSettingsConfig settings,
                                         final String vmParameters, final Map<String, String> environment,
                                         final boolean passParentEnvironment, final boolean skeletonTestOnly,
                                         final ModuleReference moduleSystem) {
    final List<Consumer<FactStore>> detectors = List.of(
        facts -> CommonsFacts.SPECIFIED_ENVIRONMENT_VARIABLES.set(facts, environment),
        facts -> CommonsFacts.SPECIFIED_INCLUDE_SYSTEM_ENVIRONMENT_VARIABLES.set(facts, passParentEnvironment),
        facts -> CommonsFacts.SELECTED_CLASSPATH.set(facts, module.getClasspath()));
    final List<Fact<?>> required = List.of(CommonsFacts.SELECTED_CLASSPATH,
        CommonsFacts.DETECTED_CHARACTER_ENCODING, CommonsFacts.SPECIFIED_REPORT_FILE);
    return new EnvironmentChecks(new FactStore(), detectors, required, List.of());
  }
}
