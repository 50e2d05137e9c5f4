// Stand-in for the IntelliJ platform: a name used as an expression, such as a call's method name.
package com.intellij.psi;

public interface PsiReferenceExpression extends PsiExpression, PsiJavaCodeReferenceElement {
}
