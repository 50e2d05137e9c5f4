// Stand-in for the IntelliJ platform: a working copy of a module's roots; commit() makes its changes the module's.
package com.intellij.openapi.roots;

public interface ModifiableRootModel extends ModuleRootModel {
  void commit();

  void dispose();

  boolean isDisposed();
}
