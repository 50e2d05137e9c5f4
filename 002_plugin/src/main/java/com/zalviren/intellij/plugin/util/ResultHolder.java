/*
 * Mutable box that lets a lambda run elsewhere hand its value back to the caller.
 */
package com.zalviren.intellij.plugin.util;

public final class ResultHolder<T> {
  public T value;
}
