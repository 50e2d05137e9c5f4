// Stand-in for the IntelliJ platform: the arguments of an annotation.
package com.intellij.psi;

public interface PsiAnnotationParameterList extends PsiElement {
}
