package com.zalviren.cover.commons.reflect;

/** What is known of a method without loading its class. */
public record MethodInfo(Modifiers modifiers, boolean isMain) {
  public static final MethodInfo NOT_FOUND = new MethodInfo(Modifiers.NONE, false);
}
