/*
 * Hands out class loaders from the supplier and keeps each one, so that closing the source closes
 * every loader it made. Both methods lock the instance, so loaders made on several threads are all
 * recorded.
 */
package com.zalviren.cover.generation.reference;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Makes the class loaders the code under test runs in, and closes those it made.
 */
public final class ReferenceSource implements AutoCloseable {
  private final Supplier<ReferenceClassLoader> loaders;
  private final List<ReferenceClassLoader> made = new ArrayList<>();

  public ReferenceSource(final Supplier<ReferenceClassLoader> loaders) {
    this.loaders = loaders;
  }

  public synchronized ReferenceClassLoader newClassLoader() {
    final ReferenceClassLoader loader = loaders.get();
    made.add(loader);
    return loader;
  }

  @Override
  public synchronized void close() throws Exception {
    for (ReferenceClassLoader loader : made) {
      loader.close();
    }
    // Clearing means a second close does not close the same loaders again.
    made.clear();
  }
}
