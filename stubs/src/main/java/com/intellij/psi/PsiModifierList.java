// Stand-in for the IntelliJ platform: the modifiers and annotations of a declaration.
package com.intellij.psi;

public interface PsiModifierList extends PsiElement {
  boolean hasModifierProperty(String name);

  PsiAnnotation[] getAnnotations();
}
