/*
 * Combines progress from several modules being indexed into one figure for an optional IDE
 * progress indicator. Each report replaces that module's latest current and total counts. The
 * counts of every module seen so far are then summed to set the indicator's text and fraction.
 */
package com.zalviren.intellij.plugin.listeners;

import com.zalviren.cover.logging.LoggerFactory2;
import com.intellij.openapi.progress.ProgressIndicator;

import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;

public class IndexProgressTracker {
    private final static Logger logger = LoggerFactory2.getLogger(IndexProgressTracker.class);

    private final String prefix;
    /**
     * Multiplier applied to the average per-module total when estimating the overall class count.
     */
    private final int expectedIterations;
    private ProgressIndicator indicator;

    public IndexProgressTracker(String prefix, int expectedIterations) {
        this.prefix = prefix;
        this.expectedIterations = expectedIterations;
    }

    /**
     * Fluent setter, returning this. Until an indicator is set, reports only update the stored
     * counts.
     */
    public final IndexProgressTracker withIndicator(ProgressIndicator indicator) {
        this.indicator = indicator;
        return this;
    }

    /**
     * Both maps are keyed by module name. A later report for a module replaces its earlier
     * numbers, so each module contributes only its latest counts to the sums.
     */
    private Map<String, Integer> currentProgress = new ConcurrentHashMap<>();
    private Map<String, Integer> currentTotals = new ConcurrentHashMap<>();

    public final void reportProgress(int current, int total, String message, String module) {
        this.currentTotals.put(module, total);
        this.currentProgress.put(module, current);
        int allVisitedClasses = this.currentProgress.values().stream()
                .reduce(0, Integer::sum);
        int allClasses = this.currentTotals.values().stream()
                .reduce(0, Integer::sum);
        int expectedClassTotal = allClasses * this.expectedIterations / this.currentTotals.size();
        String progressMessage = MessageFormat.format("{0}{1} ({2}/{3})", this.prefix,
                message, allVisitedClasses, expectedClassTotal);

        if (this.indicator != null) {
            this.indicator.setText(MessageFormat.format("{0}: {1} - {2}", this.prefix, module, message));
            // Visited classes over known classes across all reported modules. For example, modules
            // at 50/100 and 30/300 give 80/400, a fraction of 0.2.
            this.indicator.setFraction((double) allVisitedClasses / allClasses);
        }
    }
}
