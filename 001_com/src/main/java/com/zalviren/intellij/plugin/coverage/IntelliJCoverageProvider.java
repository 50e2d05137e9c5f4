/*
 * Supplies project coverage by running a module's tests under IntelliJ's coverage executor and
 * turning the newest coverage suite into per-source-file line statuses. The constructor finds or
 * creates a JUnit run configuration for the module. getCoverage launches it asynchronously and
 * blocks until this object, registered as the process listener, hears that the process terminated.
 * It then reads the latest suite's class data, and collectCoverage maps each class to its
 * source-relative path while makeSummary turns its line array into a status map.
 */
package com.zalviren.intellij.plugin.coverage;

import com.zalviren.cover.api.CoverageProvider;
import com.zalviren.cover.api.CoverageStatus;
import com.zalviren.cover.api.FileCoverage;
import com.zalviren.cover.api.ProjectCoverage;
import com.zalviren.cover.api.ValidationException;
import com.zalviren.intellij.plugin.command.ActionRunner;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.zalviren.intellij.plugin.testsupport.TestDirectoryLocator;
import com.intellij.coverage.CoverageDataManager;
import com.intellij.coverage.CoverageSuite;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.ExecutorRegistry;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.junit.JUnitConfiguration;
import com.intellij.execution.junit.JUnitConfigurationType;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.execution.testframework.TestSearchScope;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.rt.coverage.data.ClassData;
import com.intellij.rt.coverage.data.LineData;
import com.intellij.rt.coverage.data.ProjectData;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;

public final class IntelliJCoverageProvider implements CoverageProvider, ProcessListener {
    private final Project project;
    private final ActionRunner taskRunner;
    private final TestDirectoryLocator pathResolver;
    private final Module module;
    private final Object lock = new Object();
    private final RunnerAndConfigurationSettings settings;
    private String configName;
    /**
     * Set true before each launch and cleared by processTerminated; the wait loop in
     * runConfiguration checks it under lock.
     */
    private boolean running = false;
    private RunManager runManager;

    public IntelliJCoverageProvider(Project project, Module module) {
        taskRunner = new ActionRunner(project);
        this.project = project;
        pathResolver = new TestDirectoryLocator(project);
        this.module = module;
        configName = "cover-tests-run-" + module.getName();
        runManager = RunManager.getInstance(project);
        // Reuses a configuration already registered under this name, so one is created per module
        // name and later instances pick it up.
        settings = Optional.ofNullable(runManager.findConfigurationByName(configName)).orElseGet(() -> {
            RunnerAndConfigurationSettings runnerSettings;
            // Takes the JUnit type's first factory; the new configuration is put in package mode
            // and its test search is limited to this one module.
            ConfigurationFactory configurationFactory = JUnitConfigurationType.getInstance().getConfigurationFactories()[0];
            runnerSettings = runManager.createConfiguration(configName, configurationFactory);
            JUnitConfiguration jUnitConfiguration = (JUnitConfiguration) runnerSettings.getConfiguration();
            JUnitConfiguration.Data data = jUnitConfiguration.getPersistentData();
            data.TEST_OBJECT = JUnitConfiguration.TEST_PACKAGE;
            jUnitConfiguration.setModule(this.module);
            jUnitConfiguration.setSearchScope(TestSearchScope.SINGLE_MODULE);
            // Registering it with the RunManager is what lets the findConfigurationByName lookup
            // above succeed for later instances.
            runManager.addConfiguration(runnerSettings);
            return runnerSettings;
        });
    }

    /**
     * Runs tests and collects coverage from the IntelliJ coverage listener
     *
     * @return test run coverage data
     */
    @Override
    public ProjectCoverage getCoverage() {
        // The PSI lookups in collectCoverage need indexes, so this blocks while the IDE is
        // indexing.
        DumbService.getInstance(project).waitForSmartMode();
        try {
            // Must be true before the launch: set afterwards, it could overwrite a termination
            // that already arrived and the wait loop would never end.
            running = true;
            runConfiguration();
            CoverageDataManager coverageDataManager = CoverageDataManager.getInstance(project);
            // Picks the suite with the largest last-coverage timestamp as the most recent run; no
            // suites at all raises a ValidationException.
            ProjectData coverageData = Arrays.stream(coverageDataManager.getSuites())
                .max(Comparator.comparingLong(CoverageSuite::getLastCoverageTimeStamp))
                .orElseThrow(() -> new ValidationException(Messages.exceptions_coverage_suite_not_found))
                .getCoverageData(coverageDataManager);
            if (coverageData == null) {
                throw new ValidationException(Messages.exceptions_coverage_suite_no_data);
            }
            Map<String, ClassData> classesMap = coverageData.getClasses();
            Map<Path, FileCoverage> coverage = new HashMap<>();

            taskRunner.runWriteCommand(() -> IntelliJCoverageProvider.this.collectCoverage(classesMap, coverage));
            return new ProjectCoverage(coverage);
        } catch (InterruptedException e) {
            throw new ValidationException(Messages.exceptions_test_suite_interrupted, e);
        } catch (ExecutionException e) {
            throw new ValidationException(Messages.exceptions_cannot_construct_execution_environment, e);
        }
    }

    private synchronized void runConfiguration() throws ExecutionException, InterruptedException {
        final ExecutionEnvironmentBuilder builder;
        // The executor with id "Coverage" makes the run record coverage that getCoverage
        // afterwards reads back through CoverageDataManager.
        final Executor executor = ExecutorRegistry.getInstance().getExecutorById("Coverage");
        builder = ExecutionEnvironmentBuilder.create(executor, settings);

        // executeConfigurationAsync returns at once; its callback attaches this object to the
        // started process so processTerminated can release the wait below.
        taskRunner.runWriteCommand(() -> ProgramRunnerUtil.executeConfigurationAsync(
            builder.contentToReuse(null)
                   .dataContext(null)
                   .activeTarget()
                   .build(),
            true,
            true,
            callback -> callback.getProcessHandler().addProcessListener(IntelliJCoverageProvider.this)));

        // Block until processTerminated reports that the test run has finished
        synchronized (lock) {
            // The loop guards against spurious wakeups; wait releases lock so processTerminated
            // can enter and clear the flag.
            while (running) {
                lock.wait();
            }
        }
    }

    @Override
    public void processTerminated(@NotNull ProcessEvent event) {
        // Changing the flag under the same lock as the wait loop makes the change visible to it;
        // notify wakes the one waiter, as runConfiguration is synchronized.
        synchronized (lock) {
            running = false;
            lock.notify();
        }
    }

    /**
     * Other process events are not needed for coverage and are ignored.
     */
    @Override
    public void startNotified(@NotNull ProcessEvent event) {
    }

    @Override
    public void processWillTerminate(@NotNull ProcessEvent event, boolean willBeDestroyed) {
    }

    @Override
    public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
    }

    private void collectCoverage(Map<String, ClassData> classesMap, Map<Path, FileCoverage> coverage) {
        classesMap.forEach((className, classData) -> {
            // Classes without data or with an empty line array add no entry.
            if (classData != null && !ArrayUtils.isEmpty(classData.getLines())) {
                JavaPsiFacade psiFacade = JavaPsiFacade.getInstance(project);
                PsiClass psiClass = psiFacade.findClass(className, GlobalSearchScope.projectScope(IntelliJCoverageProvider.this.project));
                VirtualFile virtualFile = PsiUtilCore.getVirtualFile(psiClass);
                Path testFilePath = pathResolver.getSourceRelativePath(virtualFile);
                // When the locator gives no relative path for the class's file, the class is
                // dropped.
                if (testFilePath == null) {
                    return;
                }

                FileCoverage cu = new FileCoverage(makeSummary(classData));
                // When two classes resolve to the same source path, merge combines the new
                // FileCoverage with the stored one through CoverageProvider.merge and keeps the
                // result under that path.
                coverage.put(testFilePath, coverage.merge(testFilePath, cu, CoverageProvider::merge));
            }
        });
    }

    private Map<Integer, CoverageStatus> makeSummary(ClassData classData) {
        Map<Integer, CoverageStatus> summary = new HashMap<>();
        // The position in the lines array is the key, so entry index i is recorded as line i.
        int i = 0;
        for (Object objData : classData.getLines()) {
            LineData line = (LineData) objData;
            // Example: lines [null, status 2, status 0] give {0: UNKNOWN, 1: EXISTING, 2:
            // UNCOVERED}; any status other than 2 counts as UNCOVERED.
            if (line == null) {
                summary.put(i, CoverageStatus.UNKNOWN);
            } else {
                final CoverageStatus status;
                if (line.getStatus() == 2) {
                    status = CoverageStatus.EXISTING;
                } else {
                    status = CoverageStatus.UNCOVERED;
                }
                summary.put(i, status);
            }
            i++;
        }
        return summary;
    }
}
