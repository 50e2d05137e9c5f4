// Stand-in for the IntelliJ platform: a holder of a value that may be null.
package com.intellij.openapi.util;

public class Ref<T> {
  private T value;

  public Ref(T value) {
    this.value = value;
  }

  public T get() {
    return value;
  }

  public boolean isNull() {
    return value == null;
  }
}
