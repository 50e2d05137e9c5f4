// Stand-in for the IntelliJ platform: an element with a doc comment.
package com.intellij.psi;

import com.intellij.psi.javadoc.PsiDocComment;

public interface PsiJavaDocumentedElement extends PsiElement {
  PsiDocComment getDocComment();
}
