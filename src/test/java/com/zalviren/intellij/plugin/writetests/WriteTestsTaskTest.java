/*
 * Opens a temporary Maven project holding Calc, which has a public add, a package-private static
 * name and a private twice. Test writing is then driven step by step through the pieces
 * WriteTestsTask.run uses after its licence checks, and everything printed is captured. The tests
 * check which test methods land in CalcTest.java and the summary counts on a first run, a repeat,
 * a run over an existing test and a run with an overridden test directory. A last run with the
 * module's JDK missing stops at the checks. openProject and writeTests are static so the tool
 * window tests can reuse them.
 */
package com.zalviren.intellij.plugin.writetests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.cover.commons.configuration.Configuration;
import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.commons.reflect.ModuleReference;
import com.zalviren.cover.environment.EnvironmentChecks;
import com.zalviren.cover.generation.TestGenerationListener;
import com.zalviren.cover.generation.TestGenerationListeners;
import com.zalviren.cover.generation.TestGenerationRun;
import com.zalviren.cover.generation.TestGenerationSession;
import com.zalviren.cover.generation.TestRunner;
import com.zalviren.cover.generation.reference.ReferenceClassLoader;
import com.zalviren.cover.generation.reference.ReferenceSource;
import com.zalviren.cover.logging.LogSession;
import com.zalviren.cover.providers.ProviderCaller;
import com.zalviren.cover.report.EnvironmentChecksSummary;
import com.zalviren.intellij.plugin.core.ModuleTestRunner;
import com.zalviren.intellij.plugin.core.ProjectModuleLocator;
import com.zalviren.intellij.plugin.detection.EnvironmentDetector;
import com.zalviren.intellij.plugin.listeners.ProgressReporter;
import com.zalviren.intellij.plugin.listeners.TestWritingListener;
import com.zalviren.intellij.plugin.preferences.CoverSettingsConfig;
import com.zalviren.intellij.plugin.preferences.CoverSettingsProjectConfig;
import com.zalviren.intellij.plugin.runconfigurations.CoverConfigurationFactory;
import com.zalviren.intellij.plugin.runconfigurations.CoverConfigurationType;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.zalviren.intellij.plugin.session.CoverSessionService;
import com.zalviren.intellij.plugin.session.ProgressCancellation;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.zalviren.intellij.plugin.testsources.SourceToOutputMapper;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.Captured;
import standin.FreshConfig;

/**
 * Write Tests behind the licence checks (which the licence server always refuses): what WriteTestsTask.run does
 * after them, with the classes it makes, on a class's run configuration.
 */
@ExtendWith(FreshConfig.class)
class WriteTestsTaskTest {
  private static final String TEST = "src/test/java/demo/CalcTest.java";
  /**
   * add returns a + b + 1, so add(0, 0) is expected to give 0 + 0 + 1 = 1.
   */
  private static final String ADD_TEST = "  @Test\n  public void testAdd() {\n"
      + "    assertEquals(1, (new Calc()).add(0, 0));\n  }\n";

  @TempDir
  Path folder;
  private Project project;
  private CoverRunConfiguration configuration;

  @BeforeEach
  void openTheProject() throws Exception {
    // The pom declares the Jupiter API, so the environment checks find a test framework.
    configuration = openProject(folder, "<project><dependencies><dependency><groupId>org.junit.jupiter"
        + "</groupId><artifactId>junit-jupiter-api</artifactId><version>5.14.2</version></dependency></dependencies>"
        + "</project>");
    project = configuration.getProject();
  }

  /** The project of Calc with this pom.xml, and the run configuration of the class. */
  static CoverRunConfiguration openProject(Path folder, String pom) throws Exception {
    Files.createDirectories(folder.resolve("src/main/java/demo"));
    Files.writeString(folder.resolve("pom.xml"), pom);
    // add is public, name is static and package-private, and twice is private; the tests expect
    // tests for the first two only.
    Files.writeString(folder.resolve("src/main/java/demo/Calc.java"), "package demo;\n\npublic class Calc {\n"
        + "  public int add(int a, int b) {\n    return a + b + 1;\n  }\n\n  static String name() {\n"
        + "    return \"calc\";\n  }\n\n  private int twice(int a) {\n    return a * 2;\n  }\n}\n");
    final Project project = ProjectManager.getInstance().loadAndOpenProject(folder);
    project.setInitialized();
    // This template names Calc's test class CalcTest, the file the tests read.
    ApplicationManager.getApplication().getService(CoverSettingsConfig.class).setClassNameTemplate("${CLASS_NAME}Test");
    // The first factory of the configuration type makes the run configuration, which is then set
    // to the project's first module and to class scope over demo.Calc.
    final CoverRunConfiguration configuration = ((CoverConfigurationFactory) CoverConfigurationType.getInstance()
        .getConfigurationFactories()[0]).createCoverRunConfiguration(project);
    configuration.setModule(ModuleManager.getInstance(project).getModules()[0]);
    configuration.setGuiScope("class");
    configuration.setSelectedElements(List.of("demo.Calc"));
    return configuration;
  }

  @AfterEach
  void close() {
    // The project is closed and the application exited and reset after each test, so the next one
    // opens afresh.
    ProjectManager.getInstance().closeProject(project);
    ApplicationManager.getApplication().exit();
    ApplicationManager.reset();
  }

  /** What WriteTestsTask.run does after its licence checks and notices, making and joining its pieces as it does. */
  private String writeTests() {
    return writeTests(configuration, new EmptyProgressIndicator());
  }

  /** The same, also telling the listeners the task has added before its licence checks (its tool window). */
  static String writeTests(CoverRunConfiguration configuration, EmptyProgressIndicator indicator,
                           TestGenerationListener... added) {
    final Project project = configuration.getProject();
    return Captured.stdout(() -> {
      // The inner listeners list is itself added into the outer one, so the progress and writing
      // listeners added to it after the checks are reached through the outer list too.
      final TestGenerationListeners listeners = new TestGenerationListeners();
      final TestGenerationListeners testGenerationListeners = new TestGenerationListeners().add(listeners);
      Arrays.stream(added).forEach(testGenerationListeners::add);
      // This log session is handed to the writing listener and to the run, and is closed after the
      // run.
      final LogSession logSession = LogSession.start();
      final ModuleReference target = ProjectModuleLocator.describeModule(project, configuration.getSelectedModule());
      final TestRunner testGenerator = new ModuleTestRunner(project, configuration.getSelectedModule());
      // ProviderCaller gets a pool of at most two threads that keeps none idle past 60 seconds.
      new ProviderCaller(new ThreadPoolExecutor(0, 2, 60, TimeUnit.SECONDS, new LinkedBlockingDeque<>()),
          testGenerator, testGenerationListeners).run();
      // The checks get the application settings, the configuration's VM options, environment,
      // parent-environment flag and skeleton flag, and the module description built above.
      final EnvironmentChecks checks = EnvironmentDetector.detect(testGenerationListeners, testGenerator,
          new ProjectActionRunner(project), project, configuration.getSelectedModule(),
          ApplicationManager.getApplication().getService(CoverSettingsConfig.class).getState(),
          configuration.getVmParameters(), configuration.getEnvs(), configuration.isPassParentEnvs(),
          configuration.getSkeletonTestOnly(), target);
      // Run first: the summary, the configuration and the failure and warning lists below read its
      // results.
      checks.run();
      // Every message goes to stdout except the second consumer's, which is dropped.
      EnvironmentChecksSummary.log(checks, System.out::println, text -> { }, System.out::println,
          System.out::println, FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter());
      final Optional<Configuration> config = checks.getConfiguration();
      // The listeners learn whether any check failed fatally and whether any check warned; the
      // tool window shows this on its Environment checks stage.
      testGenerationListeners.reportEnvironmentChecks(!checks.getFatalFailures().isEmpty(),
          !checks.getWarnings().isEmpty());
      // With no configuration nothing is written; the missing-JDK test ends here.
      if (config.isEmpty()) {
        return;
      }
      final TestGenerationSession session = new TestGenerationSession(config.get());
      // Each include goal string of the configuration is parsed as a method reference.
      session.setIncludeGoals(configuration.getIncludeGoals().stream().map(MethodReference::parse)
          .collect(Collectors.toList()));
      session.setModuleSystem(target);
      // The same mapper is the session's applicability check and is also passed to the run.
      final SourceToOutputMapper applicabilityChecker = new SourceToOutputMapper(project);
      session.setApplicabilityChecker(applicabilityChecker);
      // A supplier, so the class loader over the configuration's class path is made when
      // references are first needed rather than here.
      session.setReferenceSource(new ReferenceSource(() -> new ReferenceClassLoader(
          new URLClassLoader(config.get().getClasspath().toUrls()), null)));
      // Added only once the checks have passed; through the outer list they then hear the run's
      // events.
      listeners.add(new ProgressReporter(indicator));
      listeners.add(new TestWritingListener(project, logSession, config.get().getSourceFileEncoding()));
      final TestGenerationRun runner = ApplicationManager.getApplication().getService(CoverSessionService.class)
          .getTestGenerator().createRun(session, testGenerator, ApplicationManager.getApplication()
              .getService(TelemetryService.class).getAnalytics(), applicabilityChecker, testGenerationListeners,
              logSession);
      // The run is cancelled through runner::cancel when the indicator is cancelled, and the try
      // closes that link when the run ends or throws.
      try (ProgressCancellation cancellation = new ProgressCancellation(runner::cancel, indicator)) {
        runner.run();
      }
      // The indicator's last text is printed so the tests can look for "Finished writing tests".
      System.out.println("[progress] " + indicator.getText());
      logSession.close();
    });
  }

  @Test
  void aClassGetsATestForEachNonPrivateMethodAndNothingMoreWhenRunAgain() throws Exception {
    final String output = writeTests();
    final String test = Files.readString(folder.resolve(TEST));
    // add's test follows a javadoc link to add and name gets its own test, while twice, being
    // private, gets none.
    assertTrue(test.contains("{@link Calc#add(int, int)}\n   */\n" + ADD_TEST) && test.contains(
        "assertEquals(\"calc\", Calc.name());") && !test.contains("twice"), test);
    assertTrue(output.contains("64-bit JVM detected") && output.contains("[progress] Finished writing tests"), output);
    // The first run writes two new methods, one for add and one for name.
    assertTrue(output.contains("Write Tests Summary {Scope=Class, Count of Removed Test Methods=0, Count of "
        + "Unchanged Test Methods=0, Count of Updated Test Methods=0, Count of New Test Methods=2}"), output);
    // A second run leaves the file exactly as it was and counts both methods as unchanged.
    final String again = writeTests();
    assertEquals(test, Files.readString(folder.resolve(TEST)));
    assertTrue(again.contains("Count of Unchanged Test Methods=2, Count of Updated Test Methods=0, "
        + "Count of New Test Methods=0"), again);
  }

  @Test
  void aStaleTestOfAMethodIsReplacedAndOthersAreKept() throws Exception {
    Files.createDirectories(folder.resolve("src/test/java/demo"));
    // oldAdd is linked to add by its javadoc, so it is taken as add's test and rewritten as
    // testAdd (Updated 1); mine has no link and is kept; name gets a new test (New 1).
    Files.writeString(folder.resolve(TEST), "package demo;\n\nimport org.junit.jupiter.api.Test;\n"
        + "import static org.junit.jupiter.api.Assertions.assertEquals;\n\npublic class CalcTest {\n"
        + "  /** {@link Calc#add(int, int)} */\n  @Test\n  public void oldAdd() {\n"
        + "    assertEquals(7, (new Calc()).add(3, 3));\n  }\n\n  @Test\n  public void mine() {\n  }\n}\n");
    final String output = writeTests();
    final String test = Files.readString(folder.resolve(TEST));
    assertTrue(test.contains(ADD_TEST) && test.contains("public void mine()") && !test.contains("oldAdd"), test);
    assertTrue(output.contains("Count of Removed Test Methods=0, Count of Unchanged Test Methods=0, "
        + "Count of Updated Test Methods=1, Count of New Test Methods=1"), output);
  }

  @Test
  void theProjectsOverrideTestDirectoryIsCreatedAndTakesTheTests() throws Exception {
    // With the override on, tests go to src/it/java, which the run creates, and nothing goes to
    // src/test/java.
    project.getService(CoverSettingsProjectConfig.class).setOverrideTestOutputDirectory(true);
    project.getService(CoverSettingsProjectConfig.class).setTestOutputDirectory("src/it/java");
    writeTests();
    assertTrue(Files.readString(folder.resolve("src/it/java/demo/CalcTest.java")).contains(ADD_TEST));
    assertFalse(Files.exists(folder.resolve(TEST)));
  }

  @Test
  void withoutTheModulesJdkTheEnvironmentChecksStopTheRun() throws Exception {
    // The JDK table written to the test's config options folder names a JDK of the running Java's
    // feature version whose home is the project folder, which holds no JDK.
    final Path config = Path.of(System.getProperty("idea.config.path"), "options");
    Files.createDirectories(config);
    Files.writeString(config.resolve("jdk.table.xml"), "<application><component name=\"ProjectJdkTable\"><jdk>"
        + "<name value=\"" + Runtime.version().feature() + "\"/><homePath value=\"" + folder + "\"/></jdk>"
        + "</component></application>");
    final String output = writeTests();
    // The check fails with E003 naming that folder, and the run stops before any test is written.
    assertTrue(output.contains("E003 JDK not found: No JDK was found in " + folder), output);
    assertFalse(Files.exists(folder.resolve(TEST)), output);
  }
}
