package com.zalviren.cover.commons.reflect;

/** Modifiers of a class or method, as the bits of {@link java.lang.reflect.Modifier}. */
public record Modifiers(int flags) {
  public static final Modifiers NONE = new Modifiers(0);
}
