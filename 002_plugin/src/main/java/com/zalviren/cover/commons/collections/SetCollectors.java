package com.zalviren.cover.commons.collections;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/** Collectors into sets and maps that keep the order of the stream. */
public final class SetCollectors {
  private SetCollectors() {
  }

  public static <T> Collector<T, ?, Set<T>> toSet() {
    return Collectors.toCollection(LinkedHashSet::new);
  }

  /** Fails on a duplicate key, as {@link Collectors#toMap(Function, Function)} does. */
  public static <T, K, V> Collector<T, ?, Map<K, V>> toMap(
      final Function<? super T, ? extends K> key, final Function<? super T, ? extends V> value) {
    return Collectors.toMap(key, value, (first, second) -> {
      throw new IllegalStateException("Duplicate key for " + first);
    }, LinkedHashMap::new);
  }
}
