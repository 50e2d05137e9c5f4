/*
 * Concrete delete action for methods. It hands a PsiMethod to MethodDeleter and reports its scope
 * as the METHOD element type.
 */
package com.zalviren.intellij.plugin.deletetests;

import com.zalviren.intellij.plugin.psi.MethodDeleter;
import com.zalviren.intellij.plugin.telemetry.ElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;

public final class MethodDeleteAction extends DeleteTestActionBase {
  private final MethodDeleter deleter;

  public MethodDeleteAction(
      PsiElement psiElement, MethodDeleter deleter, String actionButtonText) {
    super(psiElement, actionButtonText);
    this.deleter = deleter;
  }

  public MethodDeleteAction(PsiMethod method, MethodDeleter deleter) {
    super(method);
    this.deleter = deleter;
  }

  @Override
  protected final void delete(PsiElement psiElement) {
    // Elements that are not methods are silently skipped. The base class still reports the
    // analytics event for them, because reporting does not depend on whether delete acted.
    if (psiElement instanceof PsiMethod) {
      this.deleter.deleteMethod((PsiMethod) psiElement);
    }
  }

  @Override
  protected final String scope() {
    return ElementTypes.ElementType.METHOD.toString();
  }
}
