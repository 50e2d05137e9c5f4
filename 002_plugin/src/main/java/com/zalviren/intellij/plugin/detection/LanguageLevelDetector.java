/*
 * Reads the module's effective language level through computeOnEdt and stores it as the
 * language-level fact. It also adds a message with the level's display text. LanguageLevelChecker
 * requires this fact and decides whether the level is supported.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.environment.detector.Detector;
import com.zalviren.cover.message.detector.LanguageLevelDetectorMessage;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.module.LanguageLevelUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Computable;
import com.intellij.pom.java.LanguageLevel;

public final class LanguageLevelDetector extends Detector {

    private final Module module;
    private final ProjectActionRunner settings;

    public LanguageLevelDetector(Module module, ProjectActionRunner settings) {
        super(builder()
                .produces(new Fact[]{LanguageLevelSettings.LANGUAGE_LEVEL_SETTING}));
        this.module = module;
        this.settings = settings;
    }

    @Override
    protected final void detect(FactStore target, Object rawContext) {
        Detector.Context context = (Detector.Context) rawContext;
        // IntelliJ's effective language level is the module's own setting, or the project default
        // when the module has none.
        LanguageLevel languageLevel = settings.computeOnEdt((Computable<LanguageLevel>) () ->
                LanguageLevelUtil.getEffectiveLanguageLevel(module));
        LanguageLevelSettings.LANGUAGE_LEVEL_SETTING.set(target, languageLevel);
        context.addMessage(LanguageLevelSettings.LANGUAGE_LEVEL_SETTING,
                new LanguageLevelDetectorMessage(languageLevel.getPresentableText()));
    }
}
