// Stand-in for the IntelliJ platform: a service whose state is saved as XML (see standin.StateStore).
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
  T getState();

  void loadState(T state);

  default void initializeComponent() {
  }
}
