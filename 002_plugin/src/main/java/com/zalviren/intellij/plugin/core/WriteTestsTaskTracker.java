/*
 * Counts write-tests phases in progress and forwards each start and end to the listeners in list
 * order. Each onStart must be paired with one onEnd. An extra onEnd drives the count below zero,
 * and hasActiveTasks then reports false until enough starts balance it.
 */
package com.zalviren.intellij.plugin.core;

import com.zalviren.intellij.plugin.listeners.PhaseLifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class WriteTestsTaskTracker implements PhaseLifecycle {

    private final AtomicInteger activeTasks = new AtomicInteger(0);

    private final List<PhaseLifecycle> listeners = new ArrayList<>();

    @Override
    public void onStart() {
        activeTasks.incrementAndGet();
        listeners.forEach(PhaseLifecycle::onStart);
    }

    @Override
    public void onEnd() {
        activeTasks.decrementAndGet();
        listeners.forEach(PhaseLifecycle::onEnd);
    }

    public boolean hasActiveTasks() {
        if (activeTasks.get() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
