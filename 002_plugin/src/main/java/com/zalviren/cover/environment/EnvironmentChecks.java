package com.zalviren.cover.environment;

import com.zalviren.cover.commons.configuration.Configuration;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The checks of the user's environment before tests are written: its detectors run in turn, each filling facts of
 * the store. A required fact left without a value is a fatal failure, an optional one a warning; with no fatal
 * failure the facts make the run's configuration.
 */
public final class EnvironmentChecks {
  private final FactStore facts;
  private final List<Consumer<FactStore>> detectors;
  private final List<Fact<?>> required;
  private final List<Fact<?>> optional;
  private volatile boolean cancelled;
  private boolean done;

  public EnvironmentChecks(final FactStore facts, final List<Consumer<FactStore>> detectors,
                           final List<Fact<?>> required, final List<Fact<?>> optional) {
    this.facts = facts;
    this.detectors = detectors;
    this.required = required;
    this.optional = optional;
  }

  public void run() {
    for (Consumer<FactStore> detector : detectors) {
      if (cancelled) {
        return;
      }
      detector.accept(facts);
    }
    done = !cancelled;
  }

  public void cancel() {
    cancelled = true;
  }

  public List<Fact<?>> getFatalFailures() {
    return required.stream().filter(fact -> fact.find(facts).isEmpty()).collect(Collectors.toList());
  }

  public List<Fact<?>> getWarnings() {
    return optional.stream().filter(fact -> fact.find(facts).isEmpty()).collect(Collectors.toList());
  }

  public Optional<Configuration> getConfiguration() {
    return done && getFatalFailures().isEmpty() ? Optional.of(new Configuration(facts)) : Optional.empty();
  }

  /** The reportable facts found, as the user reads them. */
  public Map<String, String> getEnvironmentData() {
    final Map<String, String> data = new LinkedHashMap<>();
    Stream.concat(required.stream(), optional.stream()).filter(Fact::isReportable).forEach(fact ->
        fact.describe(facts).ifPresent(value -> data.put(fact.getName(), value)));
    return data;
  }
}
