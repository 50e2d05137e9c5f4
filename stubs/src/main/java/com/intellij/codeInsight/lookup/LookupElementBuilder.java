// Stand-in for the IntelliJ platform: an item of the completion list: the text it inserts, the text after it and
// its type, shown greyed (the stand-in's list is text: it shows no icon).
package com.intellij.codeInsight.lookup;

import javax.swing.Icon;

public final class LookupElementBuilder {
  private final String lookupString;
  private String tailText = "";
  private String typeText = "";

  private LookupElementBuilder(String lookupString) {
    this.lookupString = lookupString;
  }

  public static LookupElementBuilder create(String lookupString) {
    return new LookupElementBuilder(lookupString);
  }

  public LookupElementBuilder withTailText(String text) {
    tailText = text;
    return this;
  }

  public LookupElementBuilder withTypeText(String text) {
    typeText = text;
    return this;
  }

  public LookupElementBuilder withIcon(Icon icon) {
    return this;
  }

  public String getLookupString() {
    return lookupString;
  }

  /** The item as the list shows it: the text, its tail, then its type. */
  @Override
  public String toString() {
    return (lookupString + tailText + " " + typeText).trim();
  }
}
