// Stand-in for the IntelliJ platform: where the Java PSI patterns start.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;

public final class PsiJavaPatterns {
  private PsiJavaPatterns() {
  }

  public static PsiJavaElementPattern.Capture<PsiElement> psiElement() {
    return new PsiJavaElementPattern.Capture<>(PsiElement.class);
  }

  public static PsiMethodPattern psiMethod() {
    return new PsiMethodPattern();
  }
}
