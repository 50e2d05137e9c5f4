/*
 * Runs an IntelliJ build of one module and blocks until it finishes. It then compares the SDK-free
 * classpath from before and after the build and notifies the listener only if the two lists
 * differ. The two-argument constructor uses SdkLookup as the listener, and its callback does
 * nothing. The build promise is kept so cancelBuild can cancel a running build; it stays null
 * until rebuildModule first runs.
 */
package com.zalviren.intellij.plugin.module;

import com.zalviren.combiner.build.BuildResult;
import com.zalviren.cover.api.TestGenerator;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.task.ProjectTaskManager;
import com.sun.jna.Platform;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

public final class ModuleBuildTask implements TestGenerator {
    private final ModuleChangeListener listener;
    private final Module module;
    private final ProjectTaskManager taskManager;

    private Promise<ProjectTaskManager.Result> buildPromise;

    public ModuleBuildTask(Project project, Module module) {
        this(project, module, new SdkLookup());
    }

    public ModuleBuildTask(Project project, Module module, ModuleChangeListener listener) {
        this.listener = listener;
        taskManager = ProjectTaskManager.getInstance(project);

        this.module = module;
    }

    @Override
    public final void rebuildModule() {
        List<String> before = getClasspath();
        buildPromise = taskManager.build(module);
        try {
            // Waits with the largest int timeout. A timeout or a failed build is rethrown as
            // IllegalStateException, so the listener is not called.
            buildPromise.blockingGet(Integer.MAX_VALUE);
        } catch (TimeoutException | ExecutionException e) {
            throw new IllegalStateException(e);
        }

        List<String> after = getClasspath();
        // List equality depends on order, so roots that only change order also count as a change.
        if (!before.equals(after))
            listener.onModuleChanged(module);

    }

    public final List<String> getClasspath() {
        return ClasspathUtils.getClasspathWithoutSdk(module, false);
    }

    @Override
    public final List<String> getRecursiveClasspath() {
        return ClasspathUtils.getRecursiveClasspath(module);
    }

    public final BuildResult getResult() {
        throw new UnsupportedOperationException();
    }

    public final void cancelBuild() {
        if (buildPromise != null)
            ((AsyncPromise<?>) buildPromise).cancel();
    }

    /**
     * Needs the module to have an SDK; for an SDK home of "/opt/jdk" the result is
     * "/opt/jdk/bin/java", or "java.exe" on Windows.
     */
    public final Path getJavaExecutable() {
        Sdk sdk = SdkLookup.getModuleSdk(module);
        Path home = Paths.get(sdk.getHomePath());
        String name = "java";
        if (Platform.isWindows())
            name += ".exe";
        return home.resolve("bin").resolve(name);
    }
}
