// Stand-in for the IntelliJ platform: turns a persisted state's value into the text stored, and back.
package com.intellij.util.xmlb;

public abstract class Converter<T> {
  public abstract T fromString(String value);

  public abstract String toString(T value);
}
