// Stand-in for the IntelliJ platform: an element with modifiers.
package com.intellij.psi;

public interface PsiModifierListOwner extends PsiElement {
  PsiModifierList getModifierList();

  default boolean hasModifierProperty(String name) {
    return getModifierList() != null && getModifierList().hasModifierProperty(name);
  }
}
