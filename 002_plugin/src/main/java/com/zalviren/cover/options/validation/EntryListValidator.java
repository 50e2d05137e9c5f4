package com.zalviren.cover.options.validation;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Checks a comma-separated list of names, such as Spring profiles or warnings to suppress: each entry is made of
 * letters, digits, '_', '-' and '.'; blank entries are ignored.
 */
public final class EntryListValidator {
  private static final Pattern ENTRY = Pattern.compile("[\\p{L}\\p{N}_.\\-]+");

  private EntryListValidator() {
  }

  /** The entries of the list that are not valid names, trimmed, in their order. */
  public static List<String> invalidEntries(final String list) {
    return Arrays.stream(list.split(","))
        .map(String::trim)
        .filter(entry -> !entry.isEmpty() && !ENTRY.matcher(entry).matches())
        .collect(Collectors.toList());
  }

  /** The entries as the user reads them in a message. */
  public static String join(final List<String> entries) {
    return String.join(", ", entries);
  }
}
