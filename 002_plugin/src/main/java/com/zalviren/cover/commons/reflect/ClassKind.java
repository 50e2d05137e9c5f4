package com.zalviren.cover.commons.reflect;

/** Where a class comes from. */
public enum ClassKind {
  BUILT_IN, SOURCE, NOT_FOUND
}
