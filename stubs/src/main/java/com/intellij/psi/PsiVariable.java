// Stand-in for the IntelliJ platform: a field, parameter or local variable.
package com.intellij.psi;

public interface PsiVariable extends PsiNamedElement, PsiModifierListOwner {
}
