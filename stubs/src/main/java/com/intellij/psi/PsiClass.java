// Stand-in for the IntelliJ platform: a class, interface, enum, record or annotation type.
package com.intellij.psi;

public interface PsiClass
    extends PsiNamedElement, PsiTypeParameterListOwner, PsiJavaDocumentedElement, NavigatablePsiElement {
  String getQualifiedName();

  PsiMethod[] getMethods();

  /** The methods of the class and of its supertypes found in the project's sources. */
  PsiMethod[] getAllMethods();

  PsiClass[] getInnerClasses();

  /** The inner classes, those of supertypes included (the stand-in knows the class's own). */
  default PsiClass[] getAllInnerClasses() {
    return getInnerClasses();
  }
}
