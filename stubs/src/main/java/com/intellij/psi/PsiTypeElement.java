// Stand-in for the IntelliJ platform: a type written in the source.
package com.intellij.psi;

public interface PsiTypeElement extends PsiElement {
}
