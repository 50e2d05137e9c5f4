/*
 * Forwards index-building progress to a shared IndexProgressTracker, tagging every update with the
 * name given at construction so the tracker can keep separate counts per name.
 */
package com.zalviren.intellij.plugin.listeners;

import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.index.IndexingListener;
import com.zalviren.index.debug.Breakpoint;

import org.slf4j.Logger;

public class IndexListener implements IndexingListener {
    private static final Logger logger = LoggerFactory2.getLogger(IndexListener.class);

    private final String name;
    private final IndexProgressTracker progressTracker;

    public IndexListener(String name, IndexProgressTracker progressTracker) {
        this.name = name;
        this.progressTracker = progressTracker;
    }

    /**
     * The name is passed as the tracker's module key. Two listeners built with the same name
     * therefore overwrite each other's counts instead of adding to them.
     */
    @Override
    public final void onProgress(int current, int total, String label) {
        this.progressTracker.reportProgress(current, total, label, name);
    }

    @Override
    public final void onBreakpoint(Breakpoint breakpoint) {
        new StringBuilder("(breakpoint) ").append(breakpoint.toString());
    }
}
