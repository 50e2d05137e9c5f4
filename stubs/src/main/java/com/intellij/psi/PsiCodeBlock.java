// Stand-in for the IntelliJ platform: a block of statements.
package com.intellij.psi;

public interface PsiCodeBlock extends PsiElement {
  PsiStatement[] getStatements();
}
