// Stand-in for the IntelliJ platform: a module of a project (see standin.JavaModule).
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public interface Module {
  String getName();

  Project getProject();

  boolean isDisposed();

  GlobalSearchScope getModuleScope(boolean includeTests);
}
