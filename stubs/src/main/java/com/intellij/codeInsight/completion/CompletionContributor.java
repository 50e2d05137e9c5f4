// Stand-in for the IntelliJ platform: a completion contributor (completion.contributor in plugin.xml). The host
// asks it for the items of a place: each provider it registered for that kind of completion and a pattern that
// accepts the element at the caret adds its items.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

public abstract class CompletionContributor {
  private final List<Extension> extensions = new ArrayList<>();

  public final void extend(CompletionType type, ElementPattern<? extends PsiElement> place,
      CompletionProvider<CompletionParameters> provider) {
    extensions.add(new Extension(type, place, provider));
  }

  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    for (Extension extension : extensions) {
      if (extension.type == parameters.getCompletionType() && extension.place.accepts(parameters.getPosition())) {
        extension.provider.addCompletions(parameters, new ProcessingContext(), result);
      }
    }
  }

  private static final class Extension {
    final CompletionType type;
    final ElementPattern<? extends PsiElement> place;
    final CompletionProvider<CompletionParameters> provider;

    Extension(CompletionType type, ElementPattern<? extends PsiElement> place,
        CompletionProvider<CompletionParameters> provider) {
      this.type = type;
      this.place = place;
      this.provider = provider;
    }
  }
}
