// Stand-in for the IntelliJ platform: an annotation.
package com.intellij.psi;

public interface PsiAnnotation extends PsiElement {
  /** The annotation's type, resolved as the file's types are. */
  String getQualifiedName();
}
