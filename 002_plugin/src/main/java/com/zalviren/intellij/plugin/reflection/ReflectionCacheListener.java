/*
 * Listener attached to each ReflectionLoader by ReflectionCache. It keeps the shared
 * ClasspathCache, the class or method name the loader was created for, and the loader itself.
 */
package com.zalviren.intellij.plugin.reflection;

import com.zalviren.loading.LoaderListener;
import com.zalviren.loading.ReflectionLoader;

/** Listener attached to a reflection loader. */
public final class ReflectionCacheListener implements LoaderListener {
  private final ClasspathCache classpathCache;
  private final String name;
  private final ReflectionLoader runner;

  public ReflectionCacheListener(ClasspathCache classpathCache, String name, ReflectionLoader runner) {
    this.classpathCache = classpathCache;
    this.name = name;
    this.runner = runner;
  }
}
