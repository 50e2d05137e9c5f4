package com.zalviren.cover.commons.facts;

import com.zalviren.cover.commons.environment.EnvironmentCheck;
import com.zalviren.cover.exception.BaseException;

import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nullable;

/**
 * A named value that the environment checks detect or the settings specify. In a {@link FactStore} it has a value,
 * is known to have none (empty, absent, unknown), has failed with an exception, or is not set.
 */
public final class Fact<T> implements EnvironmentCheck<T> {
  private final String id;
  private final String name;
  private final Function<T, String> formatter;
  private final boolean reportable;

  public Fact(final String id, final String name, final Function<T, String> formatter, final boolean reportable) {
    this.id = id;
    this.name = name;
    this.formatter = formatter;
    this.reportable = reportable;
  }

  /** Sets the value; null sets the fact empty. */
  public void set(final FactStore store, @Nullable final T value) {
    store.put(this, value == null ? FactStore.Status.EMPTY : value);
  }

  public void setEmpty(final FactStore store) {
    store.put(this, FactStore.Status.EMPTY);
  }

  public void setAbsent(final FactStore store) {
    store.put(this, FactStore.Status.ABSENT);
  }

  public void setUnknown(final FactStore store) {
    store.put(this, FactStore.Status.UNKNOWN);
  }

  public void clear(final FactStore store) {
    store.remove(this);
  }

  /** Records why the fact could not be found; reading its value throws the exception. */
  public void fail(final FactStore store, final BaseException failure) {
    store.put(this, failure);
  }

  /** The value, if the fact has one. */
  @SuppressWarnings("unchecked")
  public Optional<T> find(final FactStore store) {
    final Object state = store.get(this);
    return state instanceof FactStore.Status || state instanceof BaseException
        ? Optional.empty() : Optional.ofNullable((T) state);
  }

  public Optional<T> get(final FactStore store) {
    return find(store);
  }

  /** The value; throws the exception the fact failed with, or {@link NoSuchElementException} when it has none. */
  public T value(final FactStore store) {
    if (store.get(this) instanceof BaseException) {
      throw (BaseException) store.get(this);
    }
    return find(store).orElseThrow(() -> new NoSuchElementException(id + " has no value"));
  }

  /** The exception the fact failed with, if it did. */
  public Optional<BaseException> failure(final FactStore store) {
    return store.get(this) instanceof BaseException ? Optional.of((BaseException) store.get(this)) : Optional.empty();
  }

  @Nullable
  public Object currentValue(final FactStore store) {
    return find(store).orElse(null);
  }

  /** The value as the user reads it. */
  public Optional<String> describe(final FactStore store) {
    return find(store).map(formatter);
  }

  public boolean isReportable() {
    return reportable;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return id;
  }
}
