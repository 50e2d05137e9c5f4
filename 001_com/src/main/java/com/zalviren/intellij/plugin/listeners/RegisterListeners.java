/*
 * Startup activity that, for each project opened, registers the provider that attaches
 * stale-class-file cleaners to class and package refactorings.
 */
package com.zalviren.intellij.plugin.listeners;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.refactoring.listeners.RefactoringListenerManager;

@SuppressWarnings("unused|deprecation")
public class RegisterListeners implements StartupActivity {
    @Override
    public void runActivity(Project project) {
        RefactoringListenerManager listenerManager = RefactoringListenerManager.getInstance(project);
        listenerManager.addListenerProvider(new StaleClassListenerProvider());
    }
}
