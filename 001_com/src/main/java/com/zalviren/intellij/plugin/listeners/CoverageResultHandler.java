/*
 * Receives coverage results from the combiner and applies each one to the project's documents
 * through CoverageDocumentMapper.
 */
package com.zalviren.intellij.plugin.listeners;

import com.zalviren.combiner.listener.CombinerListener;
import com.zalviren.cover.api.Result;
import com.zalviren.intellij.plugin.command.ActionRunner;
import com.zalviren.intellij.plugin.ui.CoverageDocumentMapper;
import com.intellij.openapi.project.Project;

public final class CoverageResultHandler extends CombinerListener {
    private final Project project;

    public CoverageResultHandler(Project project) {
        this.project = project;
    }

    /**
     * The mapping runs as a write command, through a new ActionRunner created for each result.
     */
    @Override
    public final void showResult(Result result) {
        ActionRunner executor = new ActionRunner(project);
        executor.runWriteCommand(() -> CoverageDocumentMapper.apply(project, result));
    }
}
