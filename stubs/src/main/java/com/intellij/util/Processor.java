// Stand-in for the IntelliJ platform: takes items one by one; false stops the processing.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
