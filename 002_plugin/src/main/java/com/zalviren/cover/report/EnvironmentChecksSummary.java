package com.zalviren.cover.report;

import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.environment.EnvironmentChecks;

import java.util.function.Consumer;

/**
 * Logs what the environment checks found: the facts, then the warnings and fatal failures.
 */
public final class EnvironmentChecksSummary {
  private EnvironmentChecksSummary() {
  }

  public static void log(final EnvironmentChecks checks, final Consumer<String> info, final Consumer<String> debug,
                         final Consumer<String> warn, final Consumer<String> error, final MessageFormatter formatter) {
    checks.getEnvironmentData().forEach((name, value) -> info.accept(name + ": " + value));
    checks.getWarnings().forEach(fact -> warn.accept("Not found: " + fact.getName()));
    checks.getFatalFailures().forEach(fact -> error.accept("Not found, so tests cannot be written: " + fact.getName()));
    debug.accept(checks.getConfiguration().isPresent() ? "Environment checks passed" : "Environment checks failed");
  }
}
