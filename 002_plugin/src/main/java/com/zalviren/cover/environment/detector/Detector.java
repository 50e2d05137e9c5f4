package com.zalviren.cover.environment.detector;

import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.message.BaseMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * One of the environment checks: from the facts it requires it detects the facts it produces, and tells its context
 * what it found. The checks run it only when each fact it requires has a value.
 */
public abstract class Detector {
  private final List<Fact<?>> produces;
  private final List<Fact<?>> requires;

  protected Detector(final Builder builder) {
    this.produces = List.copyOf(builder.produces);
    this.requires = List.copyOf(builder.requires);
  }

  public static Builder builder() {
    return new Builder();
  }

  public final List<Fact<?>> getProduces() {
    return produces;
  }

  public final List<Fact<?>> getRequires() {
    return requires;
  }

  /** Detects the facts into the store; the context is a {@link Context}. */
  protected abstract void detect(FactStore facts, Object context);

  public final void run(final FactStore facts, final Context context) {
    detect(facts, context);
  }

  /** Sets the fact to the value, or empty when there is none. */
  protected static <T> void applyAlways(final FactStore facts, final Fact<T> fact, final Optional<T> value) {
    fact.set(facts, value.orElse(null));
  }

  /** The facts a detector produces and requires. */
  public static final class Builder {
    private final List<Fact<?>> produces = new ArrayList<>();
    private final List<Fact<?>> requires = new ArrayList<>();

    public Builder produces(final Fact<?>... facts) {
      produces.addAll(Arrays.asList(facts));
      return this;
    }

    public Builder provides(final Fact<?>... facts) {
      return produces(facts);
    }

    public Builder withFacts(final Fact<?>... facts) {
      return produces(facts);
    }

    public Builder requires(final Fact<?>... facts) {
      requires.addAll(Arrays.asList(facts));
      return this;
    }
  }

  /** What a detector tells about a fact: what it found, and problems of a value that a run can still use. */
  public interface Context {
    void addMessage(Fact<?> fact, BaseMessage message);

    void reportProblem(Fact<?> fact, @Nullable Object value, BaseMessage message);

    default void reportProgress(final Fact<?> fact, final BaseMessage message) {
      addMessage(fact, message);
    }

    default void reportResult(final Fact<?> fact, final BaseMessage message) {
      addMessage(fact, message);
    }

    default void report(final Fact<?> fact, final BaseMessage message) {
      addMessage(fact, message);
    }
  }

  /** The context under the name some detectors use. */
  public interface Result extends Context {
  }

  /** The context under the name some detectors use. */
  public interface Collector extends Context {
  }
}
