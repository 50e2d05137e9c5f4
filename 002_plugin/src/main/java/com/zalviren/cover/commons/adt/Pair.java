/*
 * Holds two values in public final fields; instances come only from of, since the constructor is
 * private.
 */
package com.zalviren.cover.commons.adt;

/** Two values held together. */
public final class Pair<A, B> {
  public final A first;
  public final B second;

  private Pair(final A first, final B second) {
    this.first = first;
    this.second = second;
  }

  public static <A, B> Pair<A, B> of(final A first, final B second) {
    return new Pair<>(first, second);
  }
}
