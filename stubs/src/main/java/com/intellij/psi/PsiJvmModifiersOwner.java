// Stand-in for the IntelliJ platform: an element with modifiers and annotations.
package com.intellij.psi;

public interface PsiJvmModifiersOwner extends PsiModifierListOwner {
  default PsiAnnotation[] getAnnotations() {
    return getModifierList() == null ? new PsiAnnotation[0] : getModifierList().getAnnotations();
  }
}
