package com.zalviren.cover.environment;

import com.zalviren.cover.commons.configuration.Configuration;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.detection.DetectionListener;
import com.zalviren.cover.environment.detector.Detector;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.detector.ProgressInfoMessage;
import com.zalviren.cover.message.internalexception.UnexpectedMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

/**
 * The checks of the user's environment before tests are written: its detectors run in turn, each one whose required
 * facts have values, filling the facts it produces. A fact that failed, or a required fact left without a value, is a
 * fatal failure; a problem a detector reports of a value is a warning. With no fatal failure the facts make the run's
 * configuration. The listener is told each result, warning and failure as it comes.
 */
public final class EnvironmentChecks {
  private final FactStore facts = new FactStore();
  private final DetectionListener listener;
  private final List<Detector> detectors;
  private final List<Fact<?>> required;
  private final List<BaseMessage> fatalFailures = new CopyOnWriteArrayList<>();
  private final List<BaseMessage> warnings = new CopyOnWriteArrayList<>();
  private final Reports reports = new Reports();
  private volatile boolean cancelled;
  private boolean done;

  public EnvironmentChecks(final DetectionListener listener, final List<Detector> detectors,
                           final List<Fact<?>> required) {
    this.listener = listener;
    this.detectors = detectors;
    this.required = required;
  }

  public void run() {
    for (Detector detector : detectors) {
      if (cancelled) {
        return;
      }
      if (detector.getRequires().stream().allMatch(fact -> fact.find(facts).isPresent())) {
        try {
          detector.run(facts, reports);
        } catch (BaseException e) {
          detector.getProduces().stream().filter(fact -> fact.find(facts).isEmpty())
              .forEach(fact -> fact.fail(facts, e));
        }
      }
      detector.getProduces().forEach(fact -> fact.failure(facts)
          .ifPresent(failure -> fatal(fact, failure.getBaseMessage())));
    }
    required.stream().filter(fact -> fact.find(facts).isEmpty() && fact.failure(facts).isEmpty())
        .forEach(fact -> fatal(fact, new UnexpectedMessage(fact.getName() + " not found")));
    done = true;
  }

  private void fatal(final Fact<?> fact, final BaseMessage message) {
    fatalFailures.add(message);
    listener.logError(fact, Optional.of(message), message);
  }

  public void cancel() {
    cancelled = true;
  }

  public List<BaseMessage> getFatalFailures() {
    return fatalFailures;
  }

  public List<BaseMessage> getWarnings() {
    return warnings;
  }

  public Optional<Configuration> getConfiguration() {
    return done && fatalFailures.isEmpty() ? Optional.of(new Configuration(facts)) : Optional.empty();
  }

  /** The reportable facts found, as the user reads them. */
  public Map<String, String> getEnvironmentData() {
    final Map<String, String> data = new LinkedHashMap<>();
    detectors.stream().flatMap(detector -> detector.getProduces().stream()).filter(Fact::isReportable)
        .forEach(fact -> fact.describe(facts).ifPresent(value -> data.put(fact.getName(), value)));
    return data;
  }

  /** What the detectors tell, passed on to the listener. */
  private final class Reports implements Detector.Result, Detector.Collector {
    @Override
    public void addMessage(final Fact<?> fact, final BaseMessage message) {
      if (message instanceof ProgressInfoMessage) {
        listener.logProgress(fact, (ProgressInfoMessage) message);
      }
      listener.forwardResult(fact, Optional.of(message));
    }

    @Override
    public void reportProblem(final Fact<?> fact, @Nullable final Object value, final BaseMessage message) {
      warnings.add(message);
      listener.logWarning(fact, Optional.of(message), message);
    }
  }
}
