// Stand-in for the IntelliJ platform: a method call.
package com.intellij.psi;

public interface PsiMethodCallExpression extends PsiExpression {
  PsiReferenceExpression getMethodExpression();
}
