package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.configuration.CommonsFacts;
import com.zalviren.cover.commons.reflect.ModuleReference;
import com.zalviren.cover.environment.EnvironmentChecks;
import com.zalviren.cover.environment.EnvironmentFacts;
import com.zalviren.cover.environment.checker.TestFrameworkChecker;
import com.zalviren.cover.generation.TestGenerationListeners;
import com.zalviren.cover.generation.TestRunner;
import com.zalviren.cover.jvm.JvmConfiguration;
import com.zalviren.intellij.plugin.preferences.CoverSettingsConfig;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.Map;

/**
 * Assembles the environment checks of a run in a module: the default and run configuration settings, the build
 * environment, working directory and report file, the module's classpath, source encoding, bytecode level, JDK
 * (Java version, 64-bit JVM), language level and test framework. Their results go to the run's listeners; the facts
 * the run's configuration and its JVM need are required.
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
    return new EnvironmentChecks(new ProgressMessageListener(listeners), List.of(
        new DefaultSettingsSetup(),
        new PreflightSettings(),
        new EnvironmentSettings(environment, passParentEnvironment),
        new VmOptionsParser(vmParameters),
        new BuildEnvironmentDetector(project, runner),
        new WorkingDirectoryDetector(ideaModule, runner),
        new ReportFileSettings(ideaModule, runner),
        new ClasspathDetector(module),
        new EncodingDetector(project, runner),
        new ComplianceLevelDetector(ideaModule, runner),
        new JavaVersionDetector(ideaModule, runner),
        new JvmArchitectureDetector(new JvmConfiguration(module::getJdkPath)),
        new LanguageLevelDetector(ideaModule, runner),
        new LanguageLevelChecker(),
        new TestFrameworkChecker()),
        List.of(CommonsFacts.SELECTED_CLASSPATH, CommonsFacts.DETECTED_CHARACTER_ENCODING,
            CommonsFacts.SPECIFIED_WORKING_DIRECTORY, CommonsFacts.SPECIFIED_REPORT_FILE,
            EnvironmentFacts.DETECTED_JAVA_VERSION, EnvironmentFacts.DETECTED_JVM_64_BIT));
  }
}
