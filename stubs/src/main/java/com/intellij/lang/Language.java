// Stand-in for the IntelliJ platform: a language (Java only here).
package com.intellij.lang;

import com.intellij.lang.java.JavaLanguage;

public class Language {
  private final String id;

  protected Language(String id) {
    this.id = id;
  }

  public static Language findLanguageByID(String id) {
    return ((Language) JavaLanguage.INSTANCE).id.equals(id) ? JavaLanguage.INSTANCE : null;
  }
}
