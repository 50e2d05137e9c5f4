// Stand-in for the IntelliJ platform: a token of Java source: keyword, separator, operator, literal.
package com.intellij.psi;

import com.intellij.psi.tree.IElementType;

public interface PsiJavaToken extends PsiElement {
  IElementType getTokenType();
}
