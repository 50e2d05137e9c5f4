package com.zalviren.cover.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/** The product's slf4j loggers, and the marker of lines worth a user's attention (progress, classpath, faults). */
public final class LoggerFactory2 {
  private static final Marker MARKER = MarkerFactory.getMarker("COVER");

  private LoggerFactory2() {
  }

  public static Logger getLogger(final Class<?> type) {
    return LoggerFactory.getLogger(type);
  }

  public static Marker getMarker() {
    return MARKER;
  }
}
