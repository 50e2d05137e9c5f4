/*
 * Offers one "assert" item during smart completion, but only when the caret is somewhere inside a
 * method annotated with org.junit.Test. The constructor ties that position pattern to the nested
 * provider, so the platform calls addCompletions only where the pattern matches.
 */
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

/**
 * Offers an "assert" smart completion inside JUnit test methods.
 */
public class AssertionsCompletionContributor extends CompletionContributor {
  // matches elements inside a method annotated with org.junit.Test
  private static final PsiJavaElementPattern.Capture<PsiElement> testMethodPattern = PsiJavaPatterns.psiElement()
          .inside(PsiJavaPatterns.psiMethod().withAnnotation("org.junit.Test"));

  public AssertionsCompletionContributor() {
    // Only CompletionType.SMART is registered, so basic completion in test methods never sees this
    // item.
    extend(CompletionType.SMART,
            testMethodPattern,
            new AssertionCompletionProvider());
  }

  private static final class AssertionCompletionProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected final void addCompletions(@NotNull CompletionParameters parameters,
                                        @NotNull ProcessingContext context,
                                        @NotNull CompletionResultSet result) {
      // The completion thread waits three seconds before the item is added; if the wait is
      // interrupted, the trace is printed and the item is still added below.
      try {
        Thread.sleep(3000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // Only the text "assert" is inserted; the type text "void" and the tail text "(false)"
      // appear in the lookup list as presentation only.
      result.addElement(LookupElementBuilder.create("assert").
              withTypeText("void").
              withTailText("(false)").
              withIcon(CoverPluginIcons.DIFFBLUE_ICON));
    }
  }
}
