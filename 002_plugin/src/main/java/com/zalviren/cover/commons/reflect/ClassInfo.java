package com.zalviren.cover.commons.reflect;

/** What is known of a class without loading it. */
public record ClassInfo(ClassKind kind, Modifiers modifiers, boolean isLocal, boolean isAnonymous, boolean isArray,
    boolean isPrimitive) {
  public static final ClassInfo NOT_FOUND = new ClassInfo(ClassKind.NOT_FOUND, false, false);

  /** A class of the project's sources. */
  public ClassInfo(final Modifiers modifiers, final boolean isLocal, final boolean isAnonymous) {
    this(ClassKind.SOURCE, modifiers, isLocal, isAnonymous, false, false);
  }

  public ClassInfo(final ClassKind kind, final boolean isArray, final boolean isPrimitive) {
    this(kind, Modifiers.NONE, false, false, isArray, isPrimitive);
  }
}
