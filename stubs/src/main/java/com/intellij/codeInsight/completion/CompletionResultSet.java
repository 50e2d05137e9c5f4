// Stand-in for the IntelliJ platform: collects the completion items that fit the prefix typed before the caret.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElementBuilder;

import java.util.ArrayList;
import java.util.List;

public class CompletionResultSet {
  private final PrefixMatcher prefixMatcher;
  private final List<LookupElementBuilder> elements = new ArrayList<>();

  public CompletionResultSet(PrefixMatcher prefixMatcher) {
    this.prefixMatcher = prefixMatcher;
  }

  public void addElement(LookupElementBuilder element) {
    if (prefixMatcher.prefixMatches(element.getLookupString())) {
      elements.add(element);
    }
  }

  /** The items added so far, as the lookup list shows them. */
  public List<LookupElementBuilder> elements() {
    return elements;
  }
}
