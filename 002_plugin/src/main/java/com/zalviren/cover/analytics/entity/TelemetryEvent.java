/*
 * Holds one usage-statistics event as a name and a read-only, insertion-ordered copy of the given
 * properties, so later changes to the caller's map do not reach the event.
 */
package com.zalviren.cover.analytics.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** One usage-statistics event: its name and its properties. */
public final class TelemetryEvent {
  private final String name;
  private final Map<String, Object> properties;

  public TelemetryEvent(final String name, final Map<String, ?> properties) {
    this.name = name;
    // The copy keeps the caller's iteration order, which toString shows after the name.
    this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
  }

  public String getName() {
    return name;
  }

  public Map<String, Object> getProperties() {
    return properties;
  }

  @Override
  public String toString() {
    return name + " " + properties;
  }
}
