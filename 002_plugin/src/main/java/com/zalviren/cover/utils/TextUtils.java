package com.zalviren.cover.utils;

import org.apache.commons.lang3.StringUtils;

/** Text as analytics records it. */
public final class TextUtils {
  private TextUtils() {
  }

  /** Words in lower case joined by hyphens: "EditorPopup" gives "editor-popup". */
  public static String normalize(final String text) {
    return String.join("-", StringUtils.splitByCharacterTypeCamelCase(text.trim().replace(' ', '-')))
        .replaceAll("-+", "-").toLowerCase();
  }
}
