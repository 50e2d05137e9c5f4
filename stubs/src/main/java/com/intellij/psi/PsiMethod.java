// Stand-in for the IntelliJ platform: a method or constructor.
package com.intellij.psi;

public interface PsiMethod
    extends PsiNamedElement, PsiTypeParameterListOwner, PsiJavaDocumentedElement, NavigatablePsiElement {
  boolean isConstructor();

  PsiCodeBlock getBody();
}
