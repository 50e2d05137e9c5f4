// Stand-in for the IntelliJ platform: disposes a Disposable once.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class Disposer {
  private static final Set<Disposable> disposed = Collections.synchronizedSet(
      Collections.newSetFromMap(new WeakHashMap<>()));

  private Disposer() {
  }

  /**
   * Disposes no registered children, unlike IntelliJ's Disposer.
   */
  public static void dispose(Disposable disposable) {
    if (disposed.add(disposable)) {
      disposable.dispose();
    }
  }
}
