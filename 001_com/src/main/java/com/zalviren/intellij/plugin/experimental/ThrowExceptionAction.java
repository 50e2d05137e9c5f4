/*
 * Experimental action that throws an IllegalArgumentException nobody catches whenever it runs, so
 * the IDE's handling of uncaught plugin errors can be tried by hand.
 */
package com.zalviren.intellij.plugin.experimental;

import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

public class ThrowExceptionAction extends ExperimentalAction {
    public ThrowExceptionAction() {
        super("Throw Exception");
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        throw new IllegalArgumentException("Testing throwing of an uncaught exception");
    }
}
