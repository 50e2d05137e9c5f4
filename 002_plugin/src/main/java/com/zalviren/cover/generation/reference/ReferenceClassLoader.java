package com.zalviren.cover.generation.reference;

import com.zalviren.cover.commons.classes.ClassFilter;

import java.io.IOException;
import java.net.URLClassLoader;

import javax.annotation.Nullable;

/**
 * Loads the code under test from a class loader over its classpath; a filter, when given, names the classes it may
 * load.
 */
public final class ReferenceClassLoader extends ClassLoader implements AutoCloseable {
  private final URLClassLoader classpath;
  @Nullable
  private final ClassFilter filter;

  public ReferenceClassLoader(final URLClassLoader classpath, @Nullable final ClassFilter filter) {
    super(null);
    this.classpath = classpath;
    this.filter = filter;
  }

  @Override
  protected Class<?> loadClass(final String name, final boolean resolve) throws ClassNotFoundException {
    if (filter != null && !filter.test(name)) {
      throw new ClassNotFoundException(name);
    }
    return classpath.loadClass(name);
  }

  @Override
  public void close() throws IOException {
    classpath.close();
  }
}
