// Stand-in for the IntelliJ platform: an element of the program structure (PSI); Java files' are standin.JavaPsi.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

public interface PsiElement {
  Project getProject();

  Language getLanguage();

  PsiElement getParent();

  PsiElement[] getChildren();

  PsiFile getContainingFile();

  String getText();

  TextRange getTextRange();

  int getTextOffset();

  default int getTextLength() {
    return getTextRange().getLength();
  }

  /** The deepest element at this offset from the element's start. */
  PsiElement findElementAt(int offset);

  boolean isValid();

  default void accept(PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  default void acceptChildren(PsiElementVisitor visitor) {
    for (PsiElement child : getChildren()) {
      child.accept(visitor);
    }
  }

  void delete();
}
