// Stand-in for the IntelliJ platform: thrown when an element no longer in its file is used.
package com.intellij.psi;

public class PsiInvalidElementAccessException extends RuntimeException {
  public PsiInvalidElementAccessException(PsiElement element) {
    super("invalid element " + element);
  }
}
