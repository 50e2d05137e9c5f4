// Stand-in for the IntelliJ platform: an identifier.
package com.intellij.psi;

public interface PsiIdentifier extends PsiJavaToken {
}
