// Stand-in for the IntelliJ platform: a pattern of methods.
package com.intellij.patterns;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;

import java.util.Arrays;

public class PsiMethodPattern extends PsiJavaElementPattern<PsiMethod, PsiMethodPattern> {
  PsiMethodPattern() {
    super(PsiMethod.class);
  }

  /** The method carries an annotation of this qualified name. */
  public PsiMethodPattern withAnnotation(String qualifiedName) {
    return with(method -> {
      final PsiModifierList modifiers = method.getModifierList();
      return modifiers != null && Arrays.stream(modifiers.getAnnotations())
          .map(PsiAnnotation::getQualifiedName).anyMatch(qualifiedName::equals);
    });
  }
}
