package com.zalviren.cover.commons.concurrency;

/** How many threads the product's work pools may use. */
public final class ThreadLimits {
  private ThreadLimits() {
  }

  public static int maxThreads() {
    return Runtime.getRuntime().availableProcessors();
  }
}
