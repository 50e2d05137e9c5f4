package com.zalviren.intellij.plugin.runconfigurations;

import com.zalviren.cover.generation.TestGenerationListener;
import com.zalviren.intellij.plugin.actions.StopGenerationAction;
import com.zalviren.intellij.plugin.actions.SupportRequestAction;
import com.zalviren.intellij.plugin.actions.notices.ActionTargets;
import com.zalviren.intellij.plugin.toolWindow.TestGenerationToolWindow;
import com.zalviren.intellij.plugin.writetests.WriteTestsTask;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.progress.ProgressManager;

import javax.annotation.Nullable;

public final class CoverRunState implements RunProfileState {
    private final CoverRunConfiguration configuration;
    private @Nullable
    ActionTargets targets;

    /**
     * Constructs a state that runs test writing for the configuration
     *
     * @param configuration the configuration settings corresponding to this state.
     */
    public CoverRunState(final CoverRunConfiguration configuration) {
        super();
        this.configuration = configuration;
    }

    /**
     * Constructs a state that runs test writing for the given targets
     *
     * @param configuration the configuration settings corresponding to this state.
     * @param targets       the desired test targets
     */
    public CoverRunState(final CoverRunConfiguration configuration, final ActionTargets targets) {
        super();
        this.configuration = configuration;
        this.targets = targets;
    }

    @Override
    @Nullable
    public ExecutionResult execute(final Executor executor, final ProgramRunner<?> runner) {
        ProgressManager.getInstance().run(new WriteTestsTask(this.configuration,
                this::createTestGenerator, this.targets));
        return null;
    }

    private TestGenerationListener
    createTestGenerator(CoverRunConfiguration configuration, WriteTestsTask task) {
        return new TestGenerationToolWindow(configuration, task.getReportManager(), configuration.getSkeletonTestOnly(),
                new StopGenerationAction(task),
                new SupportRequestAction(task));
    }
}
