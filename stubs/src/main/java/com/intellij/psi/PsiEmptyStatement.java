// Stand-in for the IntelliJ platform: an empty statement.
package com.intellij.psi;

public interface PsiEmptyStatement extends PsiStatement {
}
