package com.zalviren.cover.commons.function;

/** Takes three arguments and returns nothing. */
@FunctionalInterface
public interface TriConsumer<A, B, C> {
  void accept(A first, B second, C third);
}
