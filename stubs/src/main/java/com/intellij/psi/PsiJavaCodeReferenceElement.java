// Stand-in for the IntelliJ platform: a reference to a class or package by name.
package com.intellij.psi;

public interface PsiJavaCodeReferenceElement extends PsiElement, PsiQualifiedReference {
}
