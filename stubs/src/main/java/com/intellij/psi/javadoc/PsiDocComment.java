// Stand-in for the IntelliJ platform: a doc comment.
package com.intellij.psi.javadoc;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;

public interface PsiDocComment extends PsiComment {
  /** The description: its text and inline tags such as {@link ...}, up to the first block tag. */
  PsiElement[] getDescriptionElements();
}
