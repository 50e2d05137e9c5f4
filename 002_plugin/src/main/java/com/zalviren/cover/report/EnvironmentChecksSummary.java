/*
 * Writes what an EnvironmentChecks found to four sinks, one per log level. Each fact goes to info
 * as "name: value", then each warning and each fatal failure is formatted for the log, and a last
 * line at debug reports pass or fail.
 */
package com.zalviren.cover.report;

import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.environment.EnvironmentChecks;

import java.util.function.Consumer;

/**
 * Logs what the environment checks found: the facts, then the warnings and fatal failures.
 */
public final class EnvironmentChecksSummary {
  /**
   * The class holds only a static method and is not instantiated.
   */
  private EnvironmentChecksSummary() {
  }

  public static void log(final EnvironmentChecks checks, final Consumer<String> info, final Consumer<String> debug,
                         final Consumer<String> warn, final Consumer<String> error, final MessageFormatter formatter) {
    checks.getEnvironmentData().forEach((name, value) -> info.accept(name + ": " + value));
    checks.getWarnings().forEach(message -> warn.accept(formatter.formatLogMessage(message)));
    checks.getFatalFailures().forEach(message -> error.accept(formatter.formatLogMessage(message)));
    // The checks count as passed exactly when they produced a configuration.
    debug.accept(checks.getConfiguration().isPresent() ? "Environment checks passed" : "Environment checks failed");
  }
}
