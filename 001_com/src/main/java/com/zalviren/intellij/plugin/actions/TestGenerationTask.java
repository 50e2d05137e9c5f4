/*
 * Runs one test generation for a module on a background thread. It waits for the project to
 * initialize and stops early if the module has no JDK. It then reads the module's language level
 * and JUnit version and combines them with the stored settings into a CoverConfig. That config,
 * the supplied generator (or a ModuleBuildTask when none is given) and listeners for progress,
 * created tests, coverage and diagnostics go to a Cover created by the shared session service.
 * Failures from the run become notifications instead of leaving run.
 */
package com.zalviren.intellij.plugin.actions;

import com.zalviren.cover.api.Cover;
import com.zalviren.cover.api.CoverConfig;
import com.zalviren.cover.backend.Backend;
import com.zalviren.cover.api.CoverException;
import com.zalviren.cover.api.CoverRuntimeException;
import com.zalviren.cover.api.CoverSession;
import com.zalviren.cover.api.GenerationException;
import com.zalviren.cover.api.GenerationListener;
import com.zalviren.cover.api.TestGenerator;
import com.zalviren.cover.api.ValidationException;
import com.zalviren.cover.commons.reflect.ModuleReference;
import com.zalviren.cover.preparation.ClasspathResolver;
import com.zalviren.intellij.plugin.command.ResultHolder;
import com.zalviren.intellij.plugin.listeners.CoverageResultHandler;
import com.zalviren.intellij.plugin.listeners.NotificationForwarder;
import com.zalviren.intellij.plugin.listeners.ProgressReporter;
import com.zalviren.intellij.plugin.listeners.TestCreationHandler;
import com.zalviren.intellij.plugin.module.ClasspathUtils;
import com.zalviren.intellij.plugin.module.IndexUpdateListener;
import com.zalviren.intellij.plugin.module.ModuleBuildTask;
import com.zalviren.intellij.plugin.module.ProjectLocator;
import com.zalviren.intellij.plugin.module.SdkLookup;
import com.zalviren.intellij.plugin.preferences.CoverSettingsConfig;
import com.zalviren.intellij.plugin.session.CoverSessionService;
import com.zalviren.intellij.plugin.session.SessionCloser;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.zalviren.intellij.plugin.ui.Notifier;
import com.zalviren.intellij.plugin.ui.PluginUsage;
import com.zalviren.tir2jdt.testframeworks.JUnitVersion;
import com.zalviren.intellij.plugin.testsupport.SourceOutputMapper;
import com.zalviren.intellij.plugin.coverage.IntelliJCoverageProvider;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.module.LanguageLevelUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.pom.java.LanguageLevel;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CancellationException;

/**
 * I am an IntelliJ {@link Task} that can handle burdens of related to the heavy-lifting of
 * interacting with {@link Cover}: I handle the configuration,
 * set up the {@link GenerationListener}'s and also
 * I take care of the reporting of errors at the end of the generation if any occur.
 *
 * <p>I initialize the generation in my {@link Task.Backgroundable#run(ProgressIndicator)} method
 * that IntelliJ calls (<b>not</b> on the UI thread) when it
 * believes my generation time has come.
 */
public final class TestGenerationTask extends Task.Backgroundable implements Disposable {
  /**
   * Static title shared by every task instance and handed to the superclass as the progress title.
   */
  private static String taskTitle = com.zalviren.intellij.plugin.i18n.Messages.product_name;
  private final Notifier notifier;
  /**
   * May be null, in which case run builds a ModuleBuildTask for the module as the generator.
   */
  private final TestGenerator generator;
  /**
   * Passed unchanged into the CoverConfig as the methods to generate tests for.
   */
  private final List<String> methodSignatures;
  private static final Logger log = PluginManager.getLogger();
  private final Module module;

  /**
   * Only stores its arguments; all project inspection and generation happen later in run.
   */
  public TestGenerationTask(TestGenerator testGenerator, Project project, Module module, List<String> methodSignatures) {
    super(project, taskTitle);
    this.generator = testGenerator;
    this.methodSignatures = methodSignatures;
    this.notifier = new Notifier(project);
    this.module = module;
  }

  @Override
  public void run(final ProgressIndicator progressIndicator) {
    CoverSettingsConfig coverSettingsState = ServiceManager.getService(CoverSettingsConfig.class)
        .getState();
    final Project project = getProject();
    // 0. wait until the project is initialized
    // -----------------------------------------
    {
      try {
        // Polls every 500 ms with no upper bound, so the task blocks until the project reports it
        // is initialized.
        while (!project.isInitialized()) {
          Thread.sleep(500);
        }
      } catch (InterruptedException exception) {
        Thread.interrupted();
        // An interrupt while waiting is logged and ends the task before any generation starts.
        log.error(exception);
        return;
      }
    }
    // if a module doesn't have JDK assigned
    if (SdkLookup.getModuleSdk(module) == null) {
      // Generation needs the module's JDK, so a missing SDK produces an error notification and
      // stops here.
      notifier.notifyError(
          Messages.module_jdk_not_set, Messages.module_jdk_not_set_hint);
      return;
    }

    // Uses the JSON file in the project base directory when it exists, otherwise the base
    // directory itself; either path goes into the config.
    Path diffblueDir =
        Files.exists(Paths.get(getProject().getBasePath(), "diffblue.json"))
            ? Paths.get(getProject().getBasePath(), "diffblue.json")
            : Paths.get(getProject().getBasePath());

    // The holder carries the result out of the lambda, since a captured local must be effectively
    // final.
    final ResultHolder<LanguageLevel> languageLevel = new ResultHolder<>();
    final Application application = ApplicationManager.getApplication();
    // The module model is read inside a read action because IntelliJ requires read access for
    // model data off the dispatch thread.
    application.runReadAction(
        (Runnable) () -> languageLevel.value = LanguageLevelUtil.getEffectiveLanguageLevel(module));
    Optional<String> incompatibleJavaLanguageLevelMessage =
        ProjectLocator.checkLanguageLevel(languageLevel.value);
    // An incompatible language level only warns; generation still goes ahead.
    incompatibleJavaLanguageLevelMessage.ifPresent(
        messageValue ->
            notifier.notifyWarning(Messages.notification_title_incompatible_java_language_version, messageValue));

    ProjectLocator projectLocator = new ProjectLocator();
    ModuleReference coverModule =
        projectLocator.createModuleRef(
            project, module);
    PluginUsage service = ServiceManager.getService(project, PluginUsage.class);
    // Records for this project that the plugin has been used.
    service.setUsage(true);
    final URL[] classpathUrls = ClasspathUtils.getClasspathUrls(module);
    // The version is detected from the module's classpath URLs; a found value v is parsed as
    // "junit-" + v, and no detection passes null to parse.
    final Optional<String> junitVersion = ClasspathResolver.detectJUnitVersion(classpathUrls);
    final Optional<JUnitVersion> parsedJUnitVersion =
        JUnitVersion.parse(junitVersion.map(version -> "junit-" + version).orElse(null));
    // An unparseable or absent version only warns, showing the raw string or an empty one, and the
    // framework choice below still runs.
    if (!parsedJUnitVersion.isPresent()) {
      String junitVerMsg =
          MessageFormat.format(com.zalviren.intellij.plugin.i18n.Messages.junit_version_invalid, junitVersion.orElse(""));
      notifier.notifyWarning(com.zalviren.intellij.plugin.i18n.Messages.dependency_version_invalid, junitVerMsg);
    }

    JUnitVersion testLibraryVersion;
    // The settings choice overrides detection: with JUNIT4 set and JUnit 5 detected,
    // JUnit4point7to12 is used; with JUNIT5 set, JUnit5 is used whatever was detected; otherwise
    // the detected version or DEFAULT_TEST_FRAMEWORK_SETTING.
    switch (coverSettingsState.getCurrentTestFramework()) {
      case JUNIT4:
        // if JUnit 4 is chosen but the project uses JUnit 5 (or no version was detected),
        // fall back to JUnit 4.7 to 4.12
        testLibraryVersion =
            parsedJUnitVersion.isPresent() && !JUnitVersion.JUnit5.equals(parsedJUnitVersion.get())
                ? parsedJUnitVersion.get()
                : JUnitVersion.JUnit4point7to12;
        break;
      case JUNIT5:
        testLibraryVersion = JUnitVersion.JUnit5;
        break;
      default:
        testLibraryVersion =
            parsedJUnitVersion.orElse(JUnitVersion.DEFAULT_TEST_FRAMEWORK_SETTING);
        break;
    }

    // Arguments are positional, so their order must match the CoverConfig constructor; the last
    // one is the installed plugin's own directory, looked up by plugin id.
    final CoverConfig config =
        new CoverConfig(
            Backend.FUZZTEST,
            coverModule,
            diffblueDir,
            methodSignatures,
            false,
            false,
            coverSettingsState.isShowComments(),
            coverSettingsState.isComputeCoverageDelta(),
            coverSettingsState.getClassNameTemplate(),
            coverSettingsState.getMethodNameTemplate(),
            coverSettingsState.isInlineImmediateValues(),
            coverSettingsState.isInlineChainedMemberAccesses(),
            coverSettingsState.isInlineArrangeIntoAct(),
            coverSettingsState.isInlineActIntoAssert(),
            coverSettingsState.isInlineMethodInvocationFromConstructor(),
            coverSettingsState.isShouldGenerateBoilerplate(),
            testLibraryVersion,
            PluginManagerCore.getPlugin(PluginId.getId("com.zalviren.intellij.cover.plugin"))
                .getPath()
                .toPath());

    CoverageResultHandler coverageResultHandler = new CoverageResultHandler(myProject);
    NotificationForwarder diagnosticNotificationOSWriter =
        new NotificationForwarder(project);
    SourceOutputMapper sourceOutputMapper = new SourceOutputMapper(project);
    // The session is owned by an application-level service and shared across tasks; its context
    // also feeds the index update listener.
    CoverSession session = ServiceManager.getService(CoverSessionService.class).Session;
    final IndexUpdateListener indexUpdateListener = new IndexUpdateListener(project, session.context);
    // Every listener in the array receives generation events; ProgressReporter drives this task's
    // progress indicator.
    final Cover cover = session.createCover(
            config,
            generator != null
                    ? generator
                    : new ModuleBuildTask(project, module, indexUpdateListener),
            new IntelliJCoverageProvider(project, module),
            ServiceManager.getService(TelemetryService.class).getAnalytics(),
            sourceOutputMapper,
          new GenerationListener[] {new ProgressReporter(progressIndicator), new TestCreationHandler(myProject, notifier), coverageResultHandler, diagnosticNotificationOSWriter});
    // The closer gets the cancel callback and the progress indicator, and try-with-resources
    // closes it whether cover.run returns or throws.
    try (SessionCloser closer = new SessionCloser(cover::cancel, progressIndicator)) {
      cover.run();
    } catch (CoverException | GenerationException | CoverRuntimeException | IOException | ValidationException exception) {
      // Known generation and I/O failures are reported with their message and the exception.
      notifier.reportError(exception.getMessage(), exception);
    } catch (CancellationException exception) {
      // on user cancelation
      log.info(exception);
    } catch (ProcessCanceledException exception) {
      // IntelliJ's own cancellation stops the Cover run and is not rethrown.
      cover.cancel();
    } catch (Exception exception) {
      // Any remaining Exception becomes a generic failure notification, so only Errors can escape
      // run.
      notifier.notifyFailure(exception);
    }
  }

  /**
   * Disposing releases nothing; the Cover session's per-run resources are handled inside run.
   */
  @Override
  public final void dispose() {}
}
