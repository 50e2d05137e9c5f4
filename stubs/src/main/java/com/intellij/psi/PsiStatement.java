// Stand-in for the IntelliJ platform: a statement.
package com.intellij.psi;

public interface PsiStatement extends PsiElement {
}
