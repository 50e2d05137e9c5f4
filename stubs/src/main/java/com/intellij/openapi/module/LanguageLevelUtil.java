// Stand-in for the IntelliJ platform: a module's language level: maven.compiler.release or .source of its pom.xml,
// else the running JDK's.
package com.intellij.openapi.module;

import com.intellij.pom.java.LanguageLevel;

import standin.JavaModule;
import standin.Pom;

public final class LanguageLevelUtil {
  private LanguageLevelUtil() {
  }

  public static LanguageLevel getEffectiveLanguageLevel(Module module) {
    final Pom pom = Pom.of(((JavaModule) module).root().toNioPath());
    final String release = pom.property("maven.compiler.release");
    final String version = release != null ? release : pom.property("maven.compiler.source");
    final LanguageLevel level = version == null ? null : LanguageLevel.parse(version);
    return level != null ? level : LanguageLevel.parse(String.valueOf(Runtime.version().feature()));
  }
}
