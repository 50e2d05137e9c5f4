// Stand-in for the IntelliJ platform: a computation with a result.
package com.intellij.openapi.util;

@FunctionalInterface
public interface Computable<T> {
  T compute();
}
