// Stand-in for the IntelliJ platform: white space between tokens.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
