package com.zalviren.cover.logging;

/** Severity of a report line, the most severe first. */
public enum LogLevel {
  ERROR, WARN, INFO, DEBUG, TRACE;

  public boolean isGreaterOrEqual(final LogLevel other) {
    return compareTo(other) <= 0;
  }
}
