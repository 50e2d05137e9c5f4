package com.zalviren.cover.progress;

/** The texts of the environment checks' steps. */
public enum ProgressMessages {
  CLASSPATH_SELECTED("Classpath selected");

  private final String text;

  ProgressMessages(final String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
