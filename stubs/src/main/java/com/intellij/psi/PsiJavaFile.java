// Stand-in for the IntelliJ platform: the PSI of a Java file.
package com.intellij.psi;

public interface PsiJavaFile extends PsiClassOwner {
}
