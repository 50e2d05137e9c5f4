/*
 * A mutable one-field box that lets lambdas pass results to callers.
 */
package com.zalviren.intellij.plugin.command;

public final class ResultHolder<T> {
  public T value;
}
