// Stand-in for the IntelliJ platform: the type parameters of a declaration.
package com.intellij.psi;

public interface PsiTypeParameterList extends PsiElement {
}
