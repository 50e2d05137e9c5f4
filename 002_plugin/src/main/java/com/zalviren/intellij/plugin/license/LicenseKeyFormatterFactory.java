package com.zalviren.intellij.plugin.license;

import java.text.ParseException;
import java.util.regex.Pattern;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;

/** Formats the licence key field: its value is the key typed or pasted, trimmed, made of letters, digits and dashes. */
public final class LicenseKeyFormatterFactory extends JFormattedTextField.AbstractFormatterFactory {
  private static final Pattern KEY_PATTERN = Pattern.compile("^[a-zA-Z0-9-]*$");

  @Override
  public JFormattedTextField.AbstractFormatter getFormatter(final JFormattedTextField textField) {
    final DefaultFormatter formatter = new DefaultFormatter() {
      @Override
      public Object stringToValue(final String text) throws ParseException {
        final String key = text == null ? "" : text.trim();
        if (!KEY_PATTERN.matcher(key).matches()) {
          throw new ParseException(key, 0);
        }
        return key;
      }
    };
    formatter.setOverwriteMode(false);
    formatter.setCommitsOnValidEdit(true);
    return formatter;
  }
}
