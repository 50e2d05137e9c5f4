// Stand-in for the IntelliJ platform: a member that may have type parameters.
package com.intellij.psi;

public interface PsiTypeParameterListOwner extends PsiJvmMember {
}
