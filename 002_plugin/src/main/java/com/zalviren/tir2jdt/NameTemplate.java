package com.zalviren.tir2jdt;

/** The name the older part gives {@link NamingTemplate}: the same kinds, check and exception. */
public final class NameTemplate extends NamingTemplate {
  private NameTemplate() {
  }
}
