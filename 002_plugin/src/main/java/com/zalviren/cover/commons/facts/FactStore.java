package com.zalviren.cover.commons.facts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the environment checks found and the settings said: the state of each {@link Fact}. */
public final class FactStore {
  /** The states of a fact that holds no value. */
  enum Status { EMPTY, ABSENT, UNKNOWN }

  private final Map<Fact<?>, Object> states = new ConcurrentHashMap<>();

  Object get(final Fact<?> fact) {
    return states.get(fact);
  }

  void put(final Fact<?> fact, final Object state) {
    states.put(fact, state);
  }

  void remove(final Fact<?> fact) {
    states.remove(fact);
  }
}
