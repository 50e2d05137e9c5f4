package com.zalviren.combiner.common;

/**
 * Text as documents hold it.
 */
public final class TextNormalizer {
  private TextNormalizer() {
  }

  /** The text with every line ending made {@code \n}. */
  public static String normalize(final String text) {
    return text.replace("\r\n", "\n").replace('\r', '\n');
  }
}
