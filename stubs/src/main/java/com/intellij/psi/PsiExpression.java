// Stand-in for the IntelliJ platform: an expression.
package com.intellij.psi;

public interface PsiExpression extends PsiElement {
}
