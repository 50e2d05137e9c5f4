// Stand-in for the IntelliJ platform: a reference by a possibly qualified name.
package com.intellij.psi;

public interface PsiQualifiedReference extends PsiElement {
  String getReferenceName();
}
