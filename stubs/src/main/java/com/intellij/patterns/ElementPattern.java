// Stand-in for the IntelliJ platform: a condition on an object, such as the PSI element at the caret.
package com.intellij.patterns;

public interface ElementPattern<T> {
  boolean accepts(Object object);
}
