package com.zalviren.cover.message.environment;

import com.zalviren.cover.message.BaseMessage;

/** The module's language level is not one tests are written for. */
public final class LanguageLevelUnsupportedMessage extends BaseMessage {
  public LanguageLevelUnsupportedMessage(final String level) {
    super("E005", "Unsupported language level",
        "The language level " + level + " is not supported. Use the level of Java 8, 11, 17 or 21.");
  }
}
