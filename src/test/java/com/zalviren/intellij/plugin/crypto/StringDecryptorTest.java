/*
 * Loads StringDecryptor and checks two of its constants. It then scans the public fields of two
 * Messages bundles and fails on any whose value starts with the marker text for a missing message,
 * naming that field.
 */
package com.zalviren.intellij.plugin.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class StringDecryptorTest {
  @Test
  void textsLoadThoughTheKeyIsBlank() {
    assertEquals("Cover", StringDecryptor.NOTIFICATION_GROUP);
    assertEquals("MW5cACmEUucRwx+49QQVnA==", StringDecryptor.encryptedString118);
  }

  @Test
  void everyTextOfTheBundleIsThere() throws IllegalAccessException {
    for (Class<?> bundle : new Class<?>[] {com.zalviren.intellij.plugin.i18n.Messages.class,
        com.zalviren.intellij.plugin.messages.Messages.class}) {
      for (Field field : bundle.getFields()) {
        // String.valueOf turns a null value into the text null, so the check does not throw on it.
        assertFalse(String.valueOf(field.get(null)).startsWith("NLS missing message"), field.getName());
      }
    }
  }
}
