package com.zalviren.loading;

/**
 * Something that loads classes or their descriptions, and lets them go when closed.
 */
public interface Loader extends AutoCloseable {
  @Override
  void close();
}
