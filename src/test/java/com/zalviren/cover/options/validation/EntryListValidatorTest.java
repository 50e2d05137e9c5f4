/*
 * Checks that comma-separated names pass validation even with spaces around them and empty entries
 * between commas. Entries with inner spaces or quotes are returned trimmed and in order, then
 * joined with a comma and a space.
 */
package com.zalviren.cover.options.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class EntryListValidatorTest {
  @Test
  void namesSeparatedByCommasAreValid() {
    assertEquals(List.of(), EntryListValidator.invalidEntries(" dev, test-h2 ,, PMD.TooManyMethods"));
    assertEquals(List.of(), EntryListValidator.invalidEntries(""));
  }

  @Test
  void invalidEntriesAreListedAndJoined() {
    final List<String> invalid = EntryListValidator.invalidEntries("dev, local db,\"unchecked\"");
    assertEquals(List.of("local db", "\"unchecked\""), invalid);
    assertEquals("local db, \"unchecked\"", EntryListValidator.join(invalid));
  }
}
