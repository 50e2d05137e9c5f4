/*
 * Runs one test-writing job as a background task. It reads settings from the run configuration,
 * checks the license and shows any notices, runs environment checks, then builds a
 * TestGenerationSession and a TestGenerationRun. Events from both the checks and the run go to a
 * shared listener set. `run` fills fields such as the progress indicator, log session, structured
 * report and session, and the later callbacks (`cancelRun`, `onCancel`, `onThrowable`,
 * `closeResources`) read them, so those callbacks must cope with values that `run` never set. The
 * task tracker is started in the constructor and ended in `closeResources`, which `onFinished`
 * schedules on a pooled thread.
 */
package com.zalviren.intellij.plugin.writetests;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.commons.classes.ClassFilter;
import com.zalviren.cover.commons.classloading.Classpath;
import com.zalviren.cover.commons.concurrency.ThreadLimits;
import com.zalviren.cover.commons.configuration.Configuration;
import com.zalviren.cover.commons.configuration.Feature;
import com.zalviren.cover.commons.messages.DisplayMode;
import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.commons.reflect.ModuleReference;
import com.zalviren.cover.environment.EnvironmentChecks;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.generation.AnalyticsListener;
import com.zalviren.cover.generation.TestGenerationListener;
import com.zalviren.cover.generation.TestGenerationListeners;
import com.zalviren.cover.generation.TestGenerationRun;
import com.zalviren.cover.generation.TestGenerationSession;
import com.zalviren.cover.generation.TestGenerator;
import com.zalviren.cover.generation.TestRunner;
import com.zalviren.cover.generation.reference.ReferenceClassLoader;
import com.zalviren.cover.generation.reference.ReferenceSource;
import com.zalviren.cover.licensing.LicenseListener;
import com.zalviren.cover.licensing.client.PluginFlag;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.logging.LogLevel;
import com.zalviren.cover.logging.LogSession;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.cover.logging.Phase;
import com.zalviren.cover.logging.PhaseTracker;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.internalexception.InternalMessage;
import com.zalviren.cover.message.licensing.ExpiredLicenseMessage;
import com.zalviren.cover.message.licensing.LicenseFileNotFoundMessage;
import com.zalviren.cover.message.licensing.LicenseHardwareIdMessage;
import com.zalviren.cover.message.licensing.LicenseNotActiveMessage;
import com.zalviren.cover.message.licensing.OfflineLicenseNotActivatedMessage;
import com.zalviren.cover.message.limitation.ClassLoadingMessage;
import com.zalviren.cover.message.limitation.StaticInitializerMessage;
import com.zalviren.cover.providers.ProviderCaller;
import com.zalviren.cover.report.EnvironmentChecksSummary;
import com.zalviren.cover.report.ReportingTestGenerationListener;
import com.zalviren.cover.report.StructuredReportManager;
import com.zalviren.cover.report.StructuredReportingTestGenerationListener;
import com.zalviren.cover.report.TestGenerationReportManager;
import com.zalviren.cover.report.TextualReportGenerator;
import com.zalviren.cover.report.TraceLogTimingsReportListener;
import com.zalviren.cover.report.VerboseTextualReportManager;
import com.zalviren.intellij.plugin.actions.notices.ActionTargets;
import com.zalviren.intellij.plugin.actions.notices.LicenseEmailHandler;
import com.zalviren.intellij.plugin.actions.notices.LicenseLimitHandler;
import com.zalviren.intellij.plugin.actions.notices.LicenseNotification;
import com.zalviren.intellij.plugin.actions.notices.LicenseStateHandler;
import com.zalviren.intellij.plugin.actions.notices.NoMethodsToTestHandler;
import com.zalviren.intellij.plugin.actions.notices.NoMethodsToTestNotification;
import com.zalviren.intellij.plugin.actions.notices.NotificationDispatcher;
import com.zalviren.intellij.plugin.actions.notices.TargetsSelectedNotification;
import com.zalviren.intellij.plugin.actions.notices.TimeLimitedExpiryNotification;
import com.zalviren.intellij.plugin.actions.notices.WriteTestsFailureNotification;
import com.zalviren.intellij.plugin.core.ModuleSdkFinder;
import com.zalviren.intellij.plugin.core.ModuleTestRunner;
import com.zalviren.intellij.plugin.core.ProjectModuleLocator;
import com.zalviren.intellij.plugin.core.WriteTestsTaskTracker;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.detection.EnvironmentDetector;
import com.zalviren.intellij.plugin.errors.ErrorNotifier;
import com.zalviren.intellij.plugin.license.LicenseErrorReporter;
import com.zalviren.intellij.plugin.license.LicenseProvider;
import com.zalviren.intellij.plugin.license.OpenLicenseActivationViewAction;
import com.zalviren.intellij.plugin.listeners.PhaseLifecycle;
import com.zalviren.intellij.plugin.listeners.ProgressReporter;
import com.zalviren.intellij.plugin.listeners.TestWritingListener;
import com.zalviren.intellij.plugin.preferences.CoverSettingsConfig;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.zalviren.intellij.plugin.session.CoverSessionService;
import com.zalviren.intellij.plugin.session.ProgressCancellation;
import com.zalviren.intellij.plugin.startup.PluginVersion;
import com.zalviren.intellij.plugin.tasks.TaskBase.BackgroundTask;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.zalviren.intellij.plugin.telemetry.reporting.ErrorReporter;
import com.zalviren.intellij.plugin.telemetry.reporting.ReportableMessageListener;
import com.zalviren.intellij.plugin.testsources.SourceToOutputMapper;
import com.zalviren.intellij.plugin.toolWindow.TestGenerationToolWindow;
import com.zalviren.intellij.plugin.ui.PluginUsage;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.zalviren.intellij.plugin.util.ThreadingUtils;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.jetbrains.annotations.VisibleForTesting;
import org.slf4j.Logger;
import org.slf4j.MDC;

/**
 * Some fields are fixed at construction and others are filled in by `run` for use by the cancel,
 * failure and finish callbacks that come after it.
 */
public class WriteTestsTask extends BackgroundTask {
  public static final Logger logger = LoggerFactory2.getLogger(WriteTestsTask.class);
  private static String title = StringDecryptor.encryptedString118;
  private final Application application = ApplicationManager.getApplication();
  /**
   * Applied once per run, on the dispatch thread, with this task as an argument. The listener it
   * returns joins the outer set before the tool-window check in `run`, so it affects whether
   * notices and failures are routed to the tool window.
   */
  private final BiFunction<CoverRunConfiguration, WriteTestsTask, TestGenerationListener> testGeneratorFactory;
  /**
   * When null, `run` builds a ModuleTestRunner for the selected module instead.
   */
  @Nullable private final TestRunner injectedTestGenerator;
  /**
   * When null, the session is given `PluginVersion.defaultOutputPath()`.
   */
  private final Path outputPath;
  private List<MethodReference> includeGoals;
  private final ErrorNotifier exceptionHandler;
  private com.intellij.openapi.module.Module selectedModule;
  private final PhaseLifecycle taskTracker;
  private final TestGenerationListeners listeners = new TestGenerationListeners();
  /**
   * The inner set is added to the outer one here. `run` later adds the analytics, progress and
   * test-writing listeners to the inner set and the rest to the outer set. Only the outer set is
   * handed to the notices, environment checks, provider caller and generator.
   */
  private final TestGenerationListeners testGenerationListeners = new TestGenerationListeners().add(listeners);
  private final UnusedWriteTestsPlaceholder checksFactory;
  /**
   * Builds the StructuredReportManager in `run` from the run configuration and the shared report
   * manager.
   */
  private final ReportManagerFactory structuredReportFactory;
  private String vmParameters;
  private Map<String, String> envVars;
  private boolean passParentEnvs;
  private boolean enabled = true;
  /**
   * Stays null unless the environment checks return a configuration, so `closeResources` closes it
   * only when it was set.
   */
  private TestGenerationSession testGenerationSession;

  private final CoverRunConfiguration runConfiguration;
  private final ActionTargets actionContext;
  private final TestGenerationReportManager reportManager;
  private StructuredReportManager structuredReport;
  /**
   * Taken on the thread that builds the task and restored on the background thread in `run`, so
   * log lines there carry the same MDC values. It is null when the creating thread had no context
   * map.
   */
  private final Map<String, String> mdcContext;
  private final boolean skeletonTestOnly;
  /**
   * Set at the start of `run`. It is null before then, which is why `isIndicatorRunning` and
   * `cancelRun` check for null.
   */
  private ProgressIndicator progressIndicator = null;
  /**
   * Set by `cancelRun` so that `onCancel` does not send a second cancel event tagged with the
   * process source.
   */
  private boolean cancelled = false;

  /**
   * Looks the service up on each call instead of caching it.
   */
  private TelemetryService getTelemetryService() {
    return (TelemetryService) application.getService(TelemetryService.class);
  }

  @Nullable
  public final LogSession getLogSession() {
    return logSession;
  }

  /**
   * Started only once the license checks and notices allow the run to go on. It stays null on the
   * early return, which is why the getter is nullable and `closeResources` checks it.
   */
  @Nullable private LogSession logSession;

  public final TestGenerationReportManager getReportManager() {
    return reportManager;
  }

  /**
   * Derives skeleton-only mode and the project from the run configuration. It passes null for the
   * test runner, output path and tracker, so the defaults in the other constructor and in `run`
   * apply.
   */
  public WriteTestsTask(
          CoverRunConfiguration runConfiguration,
          @Nullable BiFunction<CoverRunConfiguration, WriteTestsTask, TestGenerationListener> testGeneratorFactory,
          @Nullable ActionTargets actionContext) {
    this(
        runConfiguration.getSkeletonTestOnly(),
            runConfiguration,
        actionContext,
        testGeneratorFactory,
        null,
        null,
        runConfiguration.getProject(),
        null,
        new UnusedWriteTestsPlaceholder(),
        new ReportManagerFactory());
  }

  /**
   * Calls `onStart` on the tracker as its last step, so a task counts as started from
   * construction; the matching `onEnd` is in `closeResources`.
   */
  @VisibleForTesting
  private WriteTestsTask(
      boolean skeletonTestOnly,
      CoverRunConfiguration runConfiguration,
      @Nullable ActionTargets actionContext,
      @Nullable BiFunction<CoverRunConfiguration, WriteTestsTask, TestGenerationListener> testGeneratorFactory,
      @Nullable TestRunner injectedTestGenerator,
      @Nullable Path outputPath,
      Project project,
      @Nullable PhaseLifecycle taskTracker,
      UnusedWriteTestsPlaceholder checksFactory,
      ReportManagerFactory structuredReportFactory) {
    super(project, title, StringDecryptor.encryptedString248, true);

    this.skeletonTestOnly = skeletonTestOnly;
    this.runConfiguration = runConfiguration;
    this.testGeneratorFactory = testGeneratorFactory;
    this.injectedTestGenerator = injectedTestGenerator;
    this.actionContext = actionContext;
    this.structuredReportFactory = structuredReportFactory;
    this.checksFactory = checksFactory;
    this.outputPath = outputPath;
    exceptionHandler = new ErrorNotifier(project);

    // Copied here because `run` executes on another thread, where this thread's MDC map would not
    // be visible.
    mdcContext = MDC.getCopyOfContextMap();

    // Falls back to a fresh tracker when the tracker service is not registered.
    this.taskTracker =
        taskTracker != null
            ? taskTracker
            :
            (PhaseLifecycle) Optional.ofNullable(application.getService(WriteTestsTaskTracker.class))
                .orElse(new WriteTestsTaskTracker());

    // One report manager per task, shared by the analytics listener, the structured report and the
    // textual report generator.
    this.reportManager = new TestGenerationReportManager();

    this.taskTracker.onStart();
  }

  @Override
  public void run(ProgressIndicator indicator) {

    // Kept so that `cancelRun`, called from elsewhere, can cancel this same indicator.
    progressIndicator = indicator;

    // The phase moves through preparing, environment checks, reporting, environment checks again,
    // a second reporting step, and finally waiting. Waiting is reached only when the labelled
    // block finishes or breaks, not on the early return or on an exception.
    PhaseTracker.enter(Phase.PREPARING_PHASE);

    // Restored before any logging on this thread; skipped when no context was captured.
    if (mdcContext != null) {
      MDC.setContextMap(mdcContext);
    }

    AnalyticsReporter analytics = getTelemetryService().getAnalytics();

    // Goes into the inner set, so it sees the outer set's events as well.
    listeners.add(
        new AnalyticsListener(
                analytics, reportManager, FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter(), skeletonTestOnly));

    // These settings are read once here and used for the rest of the run.
    selectedModule = runConfiguration.getSelectedModule();
    vmParameters = runConfiguration.getVmParameters();
    envVars = runConfiguration.getEnvs();
    passParentEnvs = runConfiguration.isPassParentEnvs();

    // The parsed goals feed the no-methods notice, the session and the textual report.
    includeGoals =
        runConfiguration
            .getIncludeGoals()
            .stream()
            .map(MethodReference::parse)
            .collect(Collectors.toList());

    // The factory runs on the UI dispatch thread, and its result is waited for here before any
    // listener work starts.
    TestGenerationListener generationListener =
        ThreadingUtils.computeOnDispatchThread(
            application, () -> testGeneratorFactory.apply(runConfiguration, this));

    testGenerationListeners.add(generationListener);

    // Created after the factory's listener is added; its start time marks the beginning of the
    // run, before the license checks.
    structuredReport = structuredReportFactory.create(runConfiguration, reportManager);
    structuredReport.markStart(Instant.now());
    PhaseTracker.enter(Phase.ENVIRONMENT_CHECKS_PHASE);
    // The license is closed when this block exits, whether by the early return, a break, a normal
    // finish or an exception. It is still open for the license listener and the JSON-report flag
    // checks further down.
    try (PluginState license = LicenseProvider.getLicense(analytics)) {

      // Each verify call can throw a BaseException, which the outer catch turns into the
      // activation view and a license error report.
      license.verifyActivation();
      license.verifyHardwareId();
      license.verifyExpiry();

      NotificationDispatcher dispatcher =
          new NotificationDispatcher(
              Arrays.asList(
                  new TimeLimitedExpiryNotification(),
                  new LicenseNotification(license, getProject()),
                  new LicenseStateHandler(license, getProject()),
                  new LicenseLimitHandler(license, getProject()),
                  new LicenseEmailHandler(getProject()),
                  new NoMethodsToTestNotification(includeGoals),
                  new NoMethodsToTestHandler(),
                  new WriteTestsFailureNotification(),
                  new TargetsSelectedNotification()));
      // Whether to proceed is decided before any notice is shown; the first applicable notice is
      // then shown either way.
      boolean canProceed = dispatcher.filterAndCheck(actionContext, runConfiguration);
      boolean hasToolWindowListener =
          testGenerationListeners.hasListener(TestGenerationToolWindow.class);
      // Without a tool-window listener the notice goes out directly; with one, the listener set is
      // passed along so the notice can also be reported there.
      if (!hasToolWindowListener) {
        dispatcher.notifyFirst(analytics, actionContext, runConfiguration);
      } else {
        dispatcher.notifyFirstWithReport(
            analytics, testGenerationListeners, actionContext, runConfiguration);
      }

      // When the run is blocked, `complete(true)` is sent only when a tool-window listener exists.
      // Returning here leaves `logSession` null and skips the waiting phase.
      if (!canProceed) {
        if (hasToolWindowListener) {
          testGenerationListeners.complete(true);
        }

        return;
      }

      logSession = LogSession.start();
      logger.debug("Running in {}", ApplicationInfo.getInstance().getFullApplicationName());

      CoverSettingsConfig settingsConfig =
          (CoverSettingsConfig) application.getService(CoverSettingsConfig.class);

      CoverSettingsConfig state = settingsConfig.getState();
      // The assertion is checked only when the JVM runs with assertions enabled.
      assert state != null : "Expected non-null Settings configuration";
      structuredReport.markEnvironmentChecksStart(Instant.now());

      // Every stop inside this block uses `break writeTests` rather than an exception, so the
      // license is still closed and the waiting phase is still entered.
      writeTests:
      {
        // Polls every 500 ms until the project is initialized. On interrupt it restores the
        // thread's interrupt flag, reports the error through `onThrowable` and gives up on the
        // run.
        while (!getProject().isInitialized()) {
          try {
            Thread.sleep(500);
          } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            onThrowable(ex);
            break writeTests;
          }
        }

        // Without an SDK for the selected module, a fatal report goes to the listeners and nothing
        // else runs.
        if (ModuleSdkFinder.getSdk2(selectedModule) == null) {
          testGenerationListeners.reportFatal(
              StringDecryptor.encryptedString111,
              StringDecryptor.encryptedString112);
          break writeTests;
        }

        Path projectConfig = Paths.get(getProject().getBasePath(), "diffblue.json");
        if (!Files.exists(projectConfig)) {
          Paths.get(getProject().getBasePath());
        }

        new ProjectModuleLocator();
        // This module description is given to the session; environment detection below asks for
        // its own description.
        ModuleReference targetModuleSystem = ProjectModuleLocator.describeModule(getProject(), selectedModule);
        getProject().getService(PluginUsage.class).setUsage(true);

        TestRunner testGenerator =
            Optional.ofNullable(injectedTestGenerator)
                .orElseGet(() -> new ModuleTestRunner(getProject(), selectedModule));

        // With zero core threads and a 60-second keep-alive, idle workers are released once the
        // queue drains.
        ThreadPoolExecutor jobs =
            new ThreadPoolExecutor(
                0,
                ThreadLimits.maxThreads(),
                60,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<>());

        ProviderCaller providerCaller =
            new ProviderCaller(
                jobs, testGenerator, testGenerationListeners);

        // Each long step is bound to the indicator with its own cancel method, and the binding is
        // closed as soon as the step returns.
        try (ProgressCancellation cancellation =
                new ProgressCancellation(providerCaller::cancel, indicator)) {
          providerCaller.run();
        }

        PhaseTracker.enter(Phase.ENVIRONMENT_CHECKS_PHASE);

        new ProjectModuleLocator();
        // Detection gets the plugin settings state together with the JVM parameters and
        // environment variables read from the run configuration at the start of `run`.
        EnvironmentChecks environmentChecks =
            EnvironmentDetector.detect(
                testGenerationListeners,
                testGenerator,
                new ProjectActionRunner(getProject()),
                getProject(),
                selectedModule,
                state,
                vmParameters,
                envVars,
                passParentEnvs,
                skeletonTestOnly,
                ProjectModuleLocator.describeModule(getProject(), selectedModule));
        try (ProgressCancellation cancellation =
                     new ProgressCancellation(environmentChecks::cancel, indicator)) {
          environmentChecks.run();
        }

        PhaseTracker.enter(Phase.REPORTING_PHASE);

        // Each summary severity is mapped to the matching logger method, and messages are
        // formatted for the IDE plugin.
        EnvironmentChecksSummary.log(
            environmentChecks,
            logger::info,
            logger::debug,
            logger::warn,
            logger::error,
            FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter());

        PhaseTracker.enter(Phase.ENVIRONMENT_CHECKS_PHASE);

        Optional<Configuration> configuration = environmentChecks.getConfiguration();
        // Two flags are sent: whether there are any fatal failures, and whether there are any
        // warnings.
        testGenerationListeners.reportEnvironmentChecks(
            !environmentChecks.getFatalFailures().isEmpty(),
            !environmentChecks.getWarnings().isEmpty());

        // An absent configuration ends the run here; the failures were already reported through
        // `reportEnvironmentChecks`.
        if (!configuration.isPresent()) {
          break writeTests;
        }

        Configuration config = configuration.get();
        Classpath classpath = config.getClasspath();

        testGenerationSession = new TestGenerationSession(config);
        testGenerationSession.setCliMode(false);
        testGenerationSession.setLogSession(logSession);
        testGenerationSession.setOutputPath(
            outputPath != null ? outputPath : PluginVersion.defaultOutputPath());
        testGenerationSession.setIncludeGoals(includeGoals);
        testGenerationSession.setModuleSystem(targetModuleSystem);

        // This same mapper instance is passed both to the session and to `createRun`.
        SourceToOutputMapper applicabilityChecker =
            new SourceToOutputMapper(getProject());
        testGenerationSession.setApplicabilityChecker(applicabilityChecker);

        // Each reference class loader runs the code under test with assertions enabled.
        ReferenceSource referenceSource =
            new ReferenceSource(
                () -> {
                  // Each call builds a new loader over the configuration's classpath URLs, with no
                  // class filter.
                  URLClassLoader referenceClassLoader = new URLClassLoader(classpath.toUrls());
                  referenceClassLoader.setDefaultAssertionStatus(true);
                  return new ReferenceClassLoader(referenceClassLoader, (ClassFilter) null);
                });

        testGenerationSession.setReferenceSource(referenceSource);

        CoverSessionService coverService =
            (CoverSessionService) application.getService(CoverSessionService.class);

        // These two listeners are added only after the checks succeed, so progress and test
        // writing apply only to an actual generation run.
        listeners.add(new ProgressReporter(indicator));

        // The configuration's source encoding is what the listener receives for writing test
        // files.
        listeners.add(new TestWritingListener(myProject, logSession, config.getSourceFileEncoding()));

        testGenerationListeners.add(new LicenseListener(license));

        testGenerationListeners.add(
            new ReportableMessageListener(getErrorReporter()));

        testGenerationListeners.add(new StructuredReportingTestGenerationListener(structuredReport));

        // Kept in a local variable because its index query time and timings are read after the
        // run.
        TraceLogTimingsReportListener traceLogTimingsReportListener =
            new TraceLogTimingsReportListener();
        testGenerationListeners.add(traceLogTimingsReportListener);

        VerboseTextualReportManager verboseReportManager =
            new VerboseTextualReportManager() {
              // For example, a support-only message at INFO is logged at DEBUG, while a
              // support-only message at ERROR stays at ERROR.
              @Override
              protected final void logAtLevel(LogLevel level, String string, DisplayMode severity) {
                // support-only messages below WARN are logged at DEBUG level
                if (severity == DisplayMode.SHOW_SUPPORT_ONLY) {
                  logWithLevel(logger, level.isGreaterOrEqual(LogLevel.WARN) ? level : LogLevel.DEBUG, string);
                } else {
                  logWithLevel(logger, level, string);
                }
              }

              private void logWithLevel(Logger logger, LogLevel level, String string) {
                // TRACE messages are dropped. The default branch fails only when assertions are
                // enabled; otherwise an unmapped level is silently ignored.
                switch (level) {
                  case ERROR:
                    logger.error(string);
                    break;
                  case WARN:
                    logger.warn(string);
                    break;
                  case INFO:
                    logger.info(string);
                    break;
                  case DEBUG:
                    logger.debug(string);
                    break;
                  case TRACE:
                    break;
                  default:
                    assert false : "log level must map to logging method";
                }
              }
            };

        TextualReportGenerator textualReportGenerator =
            new TextualReportGenerator(
                includeGoals,
                reportManager,
                FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter());

        testGenerationListeners.add(
            new ReportingTestGenerationListener(verboseReportManager, textualReportGenerator));

          // The map is copied before the hash is added, so the environment checks' own data is not
          // modified; LinkedHashMap keeps the original order and puts the hash last.
          AnalyticsReporter reporter = getTelemetryService().getAnalytics();
          String projectLocationHash = getProject().getLocationHash();
          Map<String, String> environmentChecksMap = environmentChecks.getEnvironmentData();

          Map<String, String> dataToSend = new LinkedHashMap<>(environmentChecksMap);
          // Add the location hash to the data we send
          dataToSend.put("Project Location Hash", projectLocationHash);

          reporter.send(AnalyticsMessages.ofMap("com.zalviren.cover.environment-detection", dataToSend));

        structuredReport.markGenerationStart(Instant.now());

        // Each classpath entry goes on its own line, with a suffix marking code under test or
        // entries that do not exist.
        logger.info(
            LoggerFactory2.getMarker(),
            "Classpath:"
                + System.lineSeparator()
                + String.join(
                    System.lineSeparator(),
                    classpath.toStringsWithSuffixes(" (code under test)", " (does not exist)")));

        TestGenerator generator = coverService.getTestGenerator();

        TestGenerationRun runner;
        // If `createRun` throws a BaseException, internal, class-loading and static-initializer
        // messages also go to the error reporter, and every BaseException is reported to the
        // listeners as a failure. Any other exception goes to the error notifier. In both cases
        // the run stops before `runner` is used.
        try {
          runner =
              generator.createRun(
                  testGenerationSession,
                  testGenerator,
                  reporter,
                  applicabilityChecker,
                  testGenerationListeners,
                  logSession);
        } catch (BaseException ex) {
          if (BaseException.messageInstanceOf(ex, new Class[] {InternalMessage.class})) {
            getErrorReporter().reportWithoutCallback(ex, null);
          }
          if (ex.getBaseMessage() instanceof ClassLoadingMessage) {
            getErrorReporter().reportWithoutCallback(ex, null);
          }
          if (ex.getBaseMessage() instanceof StaticInitializerMessage) {
            getErrorReporter().reportWithoutCallback(ex, null);
          }

          MessageFormatter messageFormatter = FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();
          testGenerationListeners.reportFailure(
              messageFormatter.shortDescription(ex.getBaseMessage()),
              messageFormatter.longDescription(ex.getBaseMessage(), null),
              ex);
          break writeTests;
        } catch (Exception ex) {
          exceptionHandler.reportFailure(ex);
          break writeTests;
        }

        // Cancelling the indicator during generation calls `runner.cancel`.
        try (ProgressCancellation ignored = new ProgressCancellation(runner::cancel, indicator)) {
          runner.run();
        }

        // The generated-tests mark is set only when the structured report has counted at least one
        // test.
        if (structuredReport.getTotalTestsCount() > 0) {
          getTelemetryService().markTestsGenerated();
        }

        // The end time and metrics are recorded before the JSON report is written, so they appear
        // in it.
        structuredReport.markEnd(Instant.now());
        structuredReport.setIndexQueryTime(traceLogTimingsReportListener.getIndexQueryTime());
        structuredReport.setUntrackedPluginMetrics();
        traceLogTimingsReportListener.logTimings();

        PhaseTracker.enter(Phase.REPORTING_PHASE);
        // A JSON report requires the license to allow both multiple classes and JSON reports, and
        // the REPORT feature must also be enabled.
        boolean generateJson =
            license.isAllowed(PluginFlag.PLUGIN_ALLOW_MULTIPLE_CLASSES)
                && license.isAllowed(PluginFlag.JSON_REPORTS);

        if (config.isEnabled(Feature.REPORT) && generateJson) {
          // The parent is null when the report path is a bare file name, in which case no
          // directories are created.
          @Nullable Path reportFileParent = config.getReportFile().getParent();
          if (reportFileParent != null) {
            try {
              // A failure here is only logged, and the write below is still attempted.
              Files.createDirectories(reportFileParent);
            } catch (IOException ex) {
              logger.error("Error creating directory {}.", reportFileParent, ex);
            }
          }

          //noinspection OverlyBroadCatchBlock
          try (FileOutputStream reportOutput =
              new FileOutputStream(config.getReportFile().toFile())) {
            logger.info("Writing JSON report to {}", config.getReportFile());
            structuredReport.writeJson(reportOutput);
          } catch (IOException ex) {
            logger.error("Error occurred while writing a JSON report", ex);
          }
        } else {
          // Logs which license flag is missing. When only the REPORT feature is off, nothing is
          // logged.
          if (!license.isAllowed(PluginFlag.PLUGIN_ALLOW_MULTIPLE_CLASSES))
            logger.info("License doesn't allow multiple classes");
          if (!license.isAllowed(PluginFlag.JSON_REPORTS))
            logger.info("License doesn't allow creating report.json");
        }
      }
    } catch (BaseException ex) {
      // Catches BaseExceptions from anywhere in the license block apart from `createRun`.
      // License-state messages open the activation view on the dispatch thread, with details shown
      // only for an expired license. Every such exception then goes to the license error reporter
      // and is rethrown to the caller of `run`.
      if (BaseException.messageInstanceOf(
          ex,
          new Class[] {
            OfflineLicenseNotActivatedMessage.class,
            LicenseNotActiveMessage.class,
            LicenseFileNotFoundMessage.class,
            LicenseHardwareIdMessage.class,
            ExpiredLicenseMessage.class
          })) {
        final boolean shouldShowDetails =
            BaseException.messageInstanceOf(ex, new Class[] {ExpiredLicenseMessage.class});
        ThreadingUtils.runOnDispatchThread(
            ApplicationManager.getApplication(),
                () -> OpenLicenseActivationViewAction.openActivationView(getProject(), true, shouldShowDetails));
      }
      LicenseErrorReporter errorReporter = new LicenseErrorReporter();
      errorReporter.reportLicenseError(ex);
      throw ex;
    }
    PhaseTracker.enter(Phase.WAITING_PHASE);
  }

  /**
   * True only after `run` has stored an indicator that is still running.
   */
  public final boolean isIndicatorRunning() {
    if (progressIndicator != null && progressIndicator.isRunning()) return true;
    return false;
  }

  /**
   * The flag is set before the event is sent, so the `onCancel` that follows the indicator cancel
   * does not send a second event.
   */
  public final void cancelRun() {
    cancelled = true;
    getTelemetryService()
        .getAnalytics()
        .send(AnalyticsMessages.ofPairs("Write Tests Cancel", new String[] {"Source", "ToolWindow"}));
    if (progressIndicator != null) {
      progressIndicator.cancel();
    }
  }

  /**
   * Sends the process-sourced cancel event only when `cancelRun` did not already send one, then
   * completes the listeners with false. The blocked-notice path in `run` completes them with true
   * instead.
   */
  @Override
  public void onCancel() {
    String source = "IntellijProcess";
    if (!cancelled) {
      getTelemetryService()
          .getAnalytics()
          .send(AnalyticsMessages.ofPairs("Write Tests Cancel", new String[] {"Source", source}));
    }
    testGenerationListeners.complete(false);
  }

  @Override
  public void onThrowable(Throwable error) {
    // The first test short-circuits for anything that is not a BaseException, so the casts that
    // follow only ever see BaseExceptions. Non-BaseExceptions and the three listed message kinds
    // are sent to the error reporter.
    if (!(error instanceof BaseException)
        || BaseException.messageInstanceOf(error, new Class[] {InternalMessage.class})
        || (((BaseException) error).getBaseMessage() instanceof ClassLoadingMessage)
        || (((BaseException) error).getBaseMessage() instanceof StaticInitializerMessage)) {
      getErrorReporter().reportWithoutCallback(error, null);
    }

    // With a tool window, only BaseExceptions are shown there, as a short and long description;
    // other errors reach only the error reporter. Without a tool window, the superclass handles
    // every error.
    if (testGenerationListeners.hasListener(TestGenerationToolWindow.class)) {
      if (error instanceof BaseException) {
        String shortDescription;
        MessageFormatter messageFormatter =
            FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();

        shortDescription =
            messageFormatter.shortDescription(((BaseException) error).getBaseMessage());
        BaseMessage message = ((BaseException) error).getBaseMessage();
        String longDescription = messageFormatter.longDescription(message, null);

        testGenerationListeners.reportFailure(shortDescription, longDescription, (BaseException) error);
      }
    } else {
      super.onThrowable(error);
    }
  }

  /**
   * Static, so it fetches the telemetry service from the application on each call instead of using
   * the instance field.
   */
  private static ErrorReporter getErrorReporter() {
    return ((TelemetryService) ApplicationManager.getApplication().getService(TelemetryService.class)).getErrorReporter();
  }

  @Override
  public void onFinished() {
    // Cleanup runs on a pooled thread, off whatever thread calls `onFinished`.
    application.executeOnPooledThread(this::closeResources);
  }

  /**
   * The session is closed first, then the tracker is ended, then the log session is closed. A
   * failure while closing the session goes to `onThrowable` but does not stop the other two steps.
   */
  private void closeResources() {
    if (testGenerationSession != null) {
      try {
        testGenerationSession.close();
      } catch (Exception ex) {
        onThrowable(ex);
      }
    }
    taskTracker.onEnd();
    if (logSession != null) {
      logSession.close();
    }
  }
}
