package com.zalviren.intellij.plugin.ui;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.patterns.PsiJavaElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import icons.CoverPluginIcons;

import org.jetbrains.annotations.NotNull;

public class AssertionsCompletionContributor  extends CompletionContributor {

  private static final PsiJavaElementPattern.Capture<PsiElement> testMethodPattern =
          (PsiJavaElementPattern.Capture<PsiElement>)PsiJavaPatterns.psiElement().inside(PsiJavaPatterns.psiMethod().withAnnotation("org.junit.Test"));

  public AssertionsCompletionContributor() {
    extend(CompletionType.SMART, testMethodPattern, new AssertionsCompletionProvider());
  }

  static final class AssertionsCompletionProvider extends CompletionProvider<CompletionParameters> {

    @Override
    protected final void addCompletions(@NotNull final CompletionParameters completionParameters,
        @NotNull final ProcessingContext processingContext,
        @NotNull final CompletionResultSet completionResultSet) {
      try {
        Thread.sleep(3000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      completionResultSet.addElement(LookupElementBuilder.create("assert")
              .withTypeText("void")
              .withTailText("(false)")
              .withIcon(CoverPluginIcons.DIFFBLUE_ICON));
    }
  }
}
