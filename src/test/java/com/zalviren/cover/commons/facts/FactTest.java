/*
 * Checks how facts write into a FactStore and how a Configuration built on the same store reads
 * them. Changes made through a fact show up in later reads of that configuration without building
 * it again. The second test covers a fact that holds a failure: reading its value rethrows that
 * same exception, get gives empty, and a later set replaces the failure with a real value.
 */
package com.zalviren.cover.commons.facts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.cover.commons.configuration.CommonsFacts;
import com.zalviren.cover.commons.configuration.Configuration;
import com.zalviren.cover.commons.configuration.Feature;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.environment.JvmNot64BitMessage;

import java.nio.file.Path;
import java.util.NoSuchElementException;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class FactTest {
  @Test
  void factIsSetAndReadWithItsDefault() {
    final FactStore store = new FactStore();
    final Configuration configuration = new Configuration(store);
    // With nothing set, the report feature reads as disabled, while the report file has no default
    // and throws NoSuchElementException.
    assertFalse(configuration.isEnabled(Feature.REPORT));
    assertThrows(NoSuchElementException.class, () -> configuration.getReportFile());

    CommonsFacts.SPECIFIED_ENABLE_REPORT.set(store, true);
    CommonsFacts.SPECIFIED_REPORT_FILE.set(store, Path.of("report.json"));
    assertTrue(configuration.isEnabled(Feature.REPORT));
    assertEquals(Path.of("report.json"), configuration.getReportFile());

    // setAbsent clears the value, so find returns empty rather than a default.
    CommonsFacts.SPECIFIED_REPORT_FILE.setAbsent(store);
    assertEquals(Optional.empty(), CommonsFacts.SPECIFIED_REPORT_FILE.find(store));
  }

  @Test
  void failedFactThrowsItsFailureWhenRead() {
    final FactStore store = new FactStore();
    final Fact<Boolean> is64Bit = new Fact<>("JVM_64_BIT", "64-bit JVM", String::valueOf, true);
    final BaseException failure = new BaseException(new JvmNot64BitMessage());
    is64Bit.fail(store, failure);
    // assertSame proves that value rethrows the stored exception instance itself.
    assertSame(failure, assertThrows(BaseException.class, () -> is64Bit.value(store)));
    assertEquals(Optional.empty(), is64Bit.get(store));
    // Setting after failing replaces the failure, and describe renders the value through the
    // String::valueOf passed to the constructor, giving "true".
    is64Bit.set(store, true);
    assertEquals(Optional.of("true"), is64Bit.describe(store));
  }
}
