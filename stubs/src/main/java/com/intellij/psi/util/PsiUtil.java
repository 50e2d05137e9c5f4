// Stand-in for the IntelliJ platform: Java PSI helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiStatement;

public final class PsiUtil {
  private PsiUtil() {
  }

  /** Whether the class is declared in a block. */
  public static boolean isLocalClass(PsiClass psiClass) {
    return psiClass.getParent() instanceof PsiStatement;
  }

  public static boolean isLocalOrAnonymousClass(PsiClass psiClass) {
    return psiClass instanceof PsiAnonymousClass || isLocalClass(psiClass);
  }
}
