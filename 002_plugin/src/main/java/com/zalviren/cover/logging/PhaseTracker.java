package com.zalviren.cover.logging;

import org.slf4j.MDC;

/** Records the {@link Phase} the current thread enters; log lines written after it carry its name. */
public final class PhaseTracker {
  static final String KEY = "phase";

  private PhaseTracker() {
  }

  public static void enter(final Phase phase) {
    MDC.put(KEY, phase.name());
  }
}
