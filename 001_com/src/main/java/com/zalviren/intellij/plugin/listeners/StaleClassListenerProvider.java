/*
 * Supplies a stale-class-file cleaner for refactorings of a package or a class. It captures the
 * package's classes, or the single class, at the time of the call. For any other element it
 * returns null, so no listener is attached.
 */
package com.zalviren.intellij.plugin.listeners;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPackage;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.refactoring.listeners.RefactoringElementListenerProvider;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public final class StaleClassListenerProvider implements RefactoringElementListenerProvider {
    @Override
    public final RefactoringElementListener getListener(PsiElement element) {
        Collection<PsiClass> classes;

        if (element instanceof PsiPackage) {
            // Uses the classes the package itself reports through getClasses, wrapped as a
            // read-only collection.
            classes = Collections.unmodifiableCollection(Arrays.asList(((PsiPackage) element).getClasses()));
        } else if (element instanceof PsiClass) {
            classes = Collections.singleton((PsiClass) element);
        } else {
            return null;
        }

        return new StaleClassFileCleaner(classes);
    }
}
