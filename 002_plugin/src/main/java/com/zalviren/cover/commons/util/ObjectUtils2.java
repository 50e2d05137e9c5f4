package com.zalviren.cover.commons.util;

import java.util.List;
import java.util.Objects;

/** Null checks and copies, under the names the callers use. */
public final class ObjectUtils2 {
  private ObjectUtils2() {
  }

  public static <T> T checkNotNull(final T value) {
    return Objects.requireNonNull(value);
  }

  public static <T> T requireNonNull(final T value) {
    return Objects.requireNonNull(value);
  }

  public static <T> T nonNull(final T value) {
    return Objects.requireNonNull(value);
  }

  public static <T> T identity(final T value) {
    return value;
  }

  /** An unmodifiable copy. */
  public static <T> List<T> copyOf(final List<? extends T> list) {
    return List.copyOf(list);
  }
}
