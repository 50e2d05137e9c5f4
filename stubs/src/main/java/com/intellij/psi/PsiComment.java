// Stand-in for the IntelliJ platform: a comment.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
}
