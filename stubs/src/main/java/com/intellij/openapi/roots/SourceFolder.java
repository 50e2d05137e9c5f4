// Stand-in for the IntelliJ platform: a source or test source folder of a module.
package com.intellij.openapi.roots;

import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

public interface SourceFolder extends ContentFolder {
  JpsModuleSourceRootType<?> getRootType();

  boolean isTestSource();
}
