// Stand-in for the IntelliJ platform: the arguments of a call.
package com.intellij.psi;

public interface PsiExpressionList extends PsiElement {
}
