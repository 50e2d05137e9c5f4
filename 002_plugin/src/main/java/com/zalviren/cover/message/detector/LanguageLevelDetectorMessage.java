/*
 * Progress message D006 reporting the given level string unchanged.
 */
package com.zalviren.cover.message.detector;

/** The module's language level. */
public final class LanguageLevelDetectorMessage extends ProgressInfoMessage {
  public LanguageLevelDetectorMessage(final String level) {
    super("D006", "Language level", "Language level " + level + " detected", null);
  }
}
