/*
 * Adapts an IntelliJ module to the build Module interface. build compiles the module through
 * ProjectTaskManager and blocks until it is done, getClasspath reports its roots, and getJdkPath
 * locates a JDK under its SDK home. The pending build promise is kept in a field so cancelBuild
 * can cancel a running build; calling cancelBuild before any build has started does nothing.
 */
package com.zalviren.intellij.plugin.core;

import com.zalviren.cover.build.BuildListener;
import com.zalviren.cover.build.BuildProgress;
import com.zalviren.cover.build.Module;
import com.zalviren.cover.commons.classloading.Classpath;
import com.zalviren.cover.commons.system.JdkFinder;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.environment.JdkNotFoundMessage;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.task.ProjectTaskManager;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

/**
 * This Module interface implementation builds an IntelliJ project
 * module and provides its classpath and JDK location.
 */
public final class ModuleTestRunner implements Module {

    private final com.intellij.openapi.module.Module module;
    private final ProjectTaskManager taskManager;

    private Promise<ProjectTaskManager.Result> buildPromise;

    public ModuleTestRunner(Project project, com.intellij.openapi.module.Module module) {
        this.taskManager = ProjectTaskManager.getInstance(project);
        this.module = module;
    }

    @Override
    public final void build(BuildListener reporter) {
        // A disposed module is not built, but the reporter still receives a start and a finish
        // event. The reporter must be a BuildProgress, since every path casts to it.
        if (this.module.isDisposed()) {
            ((BuildProgress) reporter).buildStarted();
            ((BuildProgress) reporter).buildFinished();
        } else {
            ((BuildProgress) reporter).buildStarted();
            buildPromise = this.taskManager.build(this.module);
            try {
                // Wait without a practical time limit
                ProjectTaskManager.Result result = buildPromise.blockingGet(Integer.MAX_VALUE);
                // A null result or a build with errors is signalled as a cancellation, and
                // buildFinished is then not reported.
                if (result == null || result.hasErrors()) {
                    throw new ProcessCanceledException();
                }
            } catch (TimeoutException | ExecutionException e) {
                // Timeouts and failures of the promise itself surface as IllegalStateException,
                // also without buildFinished.
                throw new IllegalStateException(e);
            }
            ((BuildProgress) reporter).buildFinished();
        }
    }

    @Override
    public final Classpath getClasspath() {
        // Full entries include library roots; code-under-test entries are the module's roots
        // without libraries.
        return Classpath.buildClasspath()
            .withFullEntries(ModuleClasspath.getClasspathRoots(this.module))
            .withCodeUnderTestEntries(ModuleClasspath.getClasspathRootsWithoutLibraries(this.module));
    }

    public final void cancelBuild() {
        // The cast requires the promise from ProjectTaskManager to be an AsyncPromise.
        if (buildPromise != null) {
            ((AsyncPromise) buildPromise).cancel();
        }
    }

    @Override
    public final Path getJdkPath() {
        Sdk sdk = ModuleSdkFinder.getSdk2(this.module);
        String homePath = sdk.getHomePath();
        // An SDK without a home path is reported as JDK not found, with no path and an empty
        // candidate list.
        if (homePath == null) {
            throw new BaseException(new JdkNotFoundMessage(null, Collections.emptyList()));
        }

        Path sdkPath = Paths.get(homePath);
        Optional<Path> maybeJdkPath = JdkFinder.findJdk(sdkPath);
        if (!maybeJdkPath.isPresent()) {
            // When no JDK is found under the SDK home, the error carries that path and the
            // candidate locations JdkFinder lists for it.
            throw new BaseException(new JdkNotFoundMessage(sdkPath, JdkFinder.getCandidatePaths(sdkPath)));
        }

        return maybeJdkPath.get();
    }
}
