// Stand-in for the IntelliJ platform: a class member.
package com.intellij.psi;

public interface PsiJvmMember extends PsiJvmModifiersOwner {
  PsiClass getContainingClass();
}
