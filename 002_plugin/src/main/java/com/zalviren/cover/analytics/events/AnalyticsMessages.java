package com.zalviren.cover.analytics.events;

import com.zalviren.cover.analytics.entity.TelemetryEvent;
import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.message.BaseMessage;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Makes the events sent to {@link AnalyticsReporter}: from a name and alternating property names and values, from a
 * property map, or from a message the user was shown. The other names are the same factories under older names.
 */
public final class AnalyticsMessages {
  private static final String MESSAGE_EVENT = "com.zalviren.cover.message";

  private AnalyticsMessages() {
  }

  /** An event with properties given as name, value, name, value... */
  public static TelemetryEvent create(final String name, final String... keysAndValues) {
    final Map<String, Object> properties = new LinkedHashMap<>();
    for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
      properties.put(keysAndValues[i], keysAndValues[i + 1]);
    }
    return new TelemetryEvent(name, properties);
  }

  public static TelemetryEvent createEvent(final String name, final String... keysAndValues) {
    return create(name, keysAndValues);
  }

  public static TelemetryEvent event(final String name, final String... keysAndValues) {
    return create(name, keysAndValues);
  }

  public static TelemetryEvent forEvent(final String name, final String... keysAndValues) {
    return create(name, keysAndValues);
  }

  public static TelemetryEvent fromEvent(final String name, final String... keysAndValues) {
    return create(name, keysAndValues);
  }

  public static TelemetryEvent ofPairs(final String name, final String... keysAndValues) {
    return create(name, keysAndValues);
  }

  public static TelemetryEvent createEventWithProperties(final String name, final Map<String, ?> properties) {
    return new TelemetryEvent(name, properties);
  }

  public static TelemetryEvent forProperties(final String name, final Map<String, ?> properties) {
    return new TelemetryEvent(name, properties);
  }

  public static TelemetryEvent ofMap(final String name, final Map<String, ?> properties) {
    return new TelemetryEvent(name, properties);
  }

  /** An event recording which message (code, kind and title) the user was shown; none when it is null. */
  public static TelemetryEvent forMessage(
      final String name, @Nullable final BaseMessage message, final MessageFormatter formatter) {
    if (message == null) {
      return create(name);
    }
    return create(name, "Code", formatter.formatCode(message), "Message", message.getClass().getSimpleName(),
        "Title", formatter.formatTitle(message));
  }

  public static TelemetryEvent forMessage(@Nullable final BaseMessage message, final MessageFormatter formatter) {
    return forMessage(MESSAGE_EVENT, message, formatter);
  }

  public static TelemetryEvent fromMessage(@Nullable final BaseMessage message, final MessageFormatter formatter) {
    return forMessage(MESSAGE_EVENT, message, formatter);
  }
}
