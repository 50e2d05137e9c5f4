// Stand-in for the IntelliJ platform: a dependency a module's build file declares.
package com.intellij.buildsystem.model;

import com.intellij.buildsystem.model.unified.UnifiedDependency;

public class DeclaredDependency {
  private final UnifiedDependency dependency;

  public DeclaredDependency(UnifiedDependency dependency) {
    this.dependency = dependency;
  }

  public UnifiedDependency getUnifiedDependency() {
    return dependency;
  }
}
