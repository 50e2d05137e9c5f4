// Stand-in for the IntelliJ platform: the type arguments of a reference.
package com.intellij.psi;

public interface PsiReferenceParameterList extends PsiElement {
}
