package com.zalviren.cover.commons.formatting;

/** The front end that shows the product's messages, and the formatter that writes them for it. */
public enum FormattingContext {
  INTELLIJ_PLUGIN;

  private final MessageFormatter formatter = new MessageFormatter();

  public MessageFormatter getMessageFormatter() {
    return formatter;
  }
}
