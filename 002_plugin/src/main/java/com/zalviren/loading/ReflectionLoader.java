/*
 * Holds an executor and two functions that map a method reference to class and method
 * descriptions, together with a list of listeners. Instances come only from create. close clears
 * the listeners.
 */
package com.zalviren.loading;

import com.zalviren.cover.commons.reflect.ClassInfo;
import com.zalviren.cover.commons.reflect.MethodInfo;
import com.zalviren.cover.commons.reflect.MethodReference;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.function.Function;

/**
 * Loads descriptions of classes and methods on an executor, with the functions it was made with.
 */
public final class ReflectionLoader implements Loader {
  private final ExecutorService executor;
  private final Function<MethodReference, ClassInfo> classLoader;
  private final Function<MethodReference, MethodInfo> methodLoader;
  /**
   * A copy-on-write list, so addListener and close need no extra locking across threads.
   */
  private final List<LoaderListener> listeners = new CopyOnWriteArrayList<>();

  private ReflectionLoader(
      ExecutorService executor,
      Function<MethodReference, ClassInfo> classLoader,
      Function<MethodReference, MethodInfo> methodLoader) {
    this.executor = executor;
    this.classLoader = classLoader;
    this.methodLoader = methodLoader;
  }

  /**
   * Factory over the private constructor; the arguments are stored as given, without null checks.
   */
  public static ReflectionLoader create(
      ExecutorService executor,
      Function<MethodReference, ClassInfo> classLoader,
      Function<MethodReference, MethodInfo> methodLoader) {
    return new ReflectionLoader(executor, classLoader, methodLoader);
  }

  public void addListener(LoaderListener listener) {
    listeners.add(listener);
  }

  @Override
  public void close() {
    // Only the listeners are released; a listener added after close stays until the next close.
    listeners.clear();
  }
}
