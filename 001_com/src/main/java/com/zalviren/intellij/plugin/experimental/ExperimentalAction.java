/*
 * Base for IDE actions shown only while experimental features are on. Each update sets visibility
 * from one shared flag, and subclasses supply the text and the behaviour.
 */
package com.zalviren.intellij.plugin.experimental;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

public abstract class ExperimentalAction extends AnAction {
    public ExperimentalAction(String text) {
        super(text);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        super.update(e);
        e.getPresentation().setVisible(ExperimentalFeatures.enabled);
    }
}
