// Stand-in for the IntelliJ platform: where completion was asked for (the PSI element at the caret) and its kind.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

public final class CompletionParameters {
  private final PsiElement position;
  private final CompletionType completionType;

  public CompletionParameters(PsiElement position, CompletionType completionType) {
    this.position = position;
    this.completionType = completionType;
  }

  public PsiElement getPosition() {
    return position;
  }

  public CompletionType getCompletionType() {
    return completionType;
  }
}
