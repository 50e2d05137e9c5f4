/*
 * Asks a project's external-system project tracker to schedule a refresh.
 */
package com.zalviren.intellij.plugin.refactor;

import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectTracker;
import com.intellij.openapi.project.Project;

/**
 * Functions for refreshing IntelliJ projects.
 */
public final class ProjectRefresher {
    /**
     * Only schedules the refresh; the tracker runs it later.
     */
    public static void scheduleRefresh(Project project) {
        final ExternalSystemProjectTracker tracker = ExternalSystemProjectTracker.getInstance(project);
        tracker.scheduleProjectRefresh();
    }
}
