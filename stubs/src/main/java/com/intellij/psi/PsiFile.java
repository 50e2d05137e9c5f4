// Stand-in for the IntelliJ platform: the PSI of a file.
package com.intellij.psi;

public interface PsiFile extends PsiFileSystemItem {
}
