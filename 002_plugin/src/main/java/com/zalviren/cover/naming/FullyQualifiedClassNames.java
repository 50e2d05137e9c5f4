package com.zalviren.cover.naming;

import com.zalviren.cover.commons.reflect.MethodReference;

/** Class names read out of method identifiers. */
public final class FullyQualifiedClassNames {
  private FullyQualifiedClassNames() {
  }

  /** The top-level class of a method identifier: {@code a.b.Outer$Inner.m:(I)V} gives {@code a.b.Outer}. */
  public static String extractClassName(final String methodIdentifier) {
    return MethodReference.parse(methodIdentifier).getClassName().split("\\$")[0];
  }
}
