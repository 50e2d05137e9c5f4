// Stand-in for the IntelliJ platform: the PSI of a compiled file (never made by the stand-in).
package com.intellij.psi;

public interface PsiCompiledFile extends PsiFile {
}
