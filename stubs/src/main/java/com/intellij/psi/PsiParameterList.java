// Stand-in for the IntelliJ platform: the parameters of a method.
package com.intellij.psi;

public interface PsiParameterList extends PsiElement {
}
