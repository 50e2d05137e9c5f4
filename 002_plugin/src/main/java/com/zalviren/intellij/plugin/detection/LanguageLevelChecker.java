/*
 * Validates the language level recorded by LanguageLevelDetector, whose fact this checker
 * requires. A level is accepted if its Java feature version is 21 or if it is one of the constants
 * JDK_1_8, JDK_11 or JDK_17. Any other level is reported as a problem, using the level's display
 * text.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.environment.checker.Checker;
import com.zalviren.cover.message.environment.LanguageLevelUnsupportedMessage;
import com.intellij.pom.java.LanguageLevel;

public final class LanguageLevelChecker extends Checker {

    public LanguageLevelChecker() {
        super(builder().requires(new Fact[]{LanguageLevelSettings.LANGUAGE_LEVEL_SETTING}));
    }

    @Override
    protected final void detect(FactStore target, Object rawContext) {
        Checker.Context context = (Checker.Context) rawContext;
        LanguageLevel languageLevel = LanguageLevelSettings.LANGUAGE_LEVEL_SETTING.find(target).get();

        // For example, JDK_21 passes this test directly. JDK_9 has feature 9, misses all three
        // cases and is reported.
        if (languageLevel.toJavaVersion().feature != 21) {
            switch (languageLevel) {
                case JDK_1_8:
                case JDK_11:
                case JDK_17:
                    // do nothing
                    break;
                default:
                    Fact settingKey = LanguageLevelSettings.LANGUAGE_LEVEL_SETTING;
                    // The value currently held for the setting is passed along, so the problem
                    // refers to the level that was found.
                    Object previousValue = settingKey.currentValue(target);
                    context.reportProblem(settingKey, previousValue,
                            new LanguageLevelUnsupportedMessage(languageLevel.getPresentableText()));
            }
        }
    }
}
