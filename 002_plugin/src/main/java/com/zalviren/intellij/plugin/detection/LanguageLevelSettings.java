/*
 * Declares the fact that holds the selected Java language level, which is presented through the
 * level's presentable text.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.facts.Fact;
import com.intellij.pom.java.LanguageLevel;

public final class LanguageLevelSettings {

  public static final Fact<LanguageLevel> LANGUAGE_LEVEL_SETTING =
      new Fact<>(
          "SELECTED_LANGUAGE_LEVEL", "Selected Language Level", LanguageLevel::getPresentableText,
          false);
}
