// Stand-in for the IntelliJ platform: a container of services.
package com.intellij.openapi.components;

public interface ComponentManager {
  <T> T getService(Class<T> serviceClass);

  boolean isDisposed();
}
