// Stand-in for the IntelliJ platform: gives a listener for an element about to be refactored, or null.
package com.intellij.refactoring.listeners;

import com.intellij.psi.PsiElement;

public interface RefactoringElementListenerProvider {
  RefactoringElementListener getListener(PsiElement element);
}
