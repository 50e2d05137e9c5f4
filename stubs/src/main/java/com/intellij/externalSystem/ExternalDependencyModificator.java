// Stand-in for the IntelliJ platform: edits the dependencies a module's build file declares, for the build systems
// it supports (extension point com.intellij.externalSystem.dependencyModifier).
package com.intellij.externalSystem;

import com.intellij.buildsystem.model.DeclaredDependency;
import com.intellij.buildsystem.model.unified.UnifiedDependency;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;

import java.util.List;

public interface ExternalDependencyModificator {
  ExtensionPointName<ExternalDependencyModificator> EP_NAME =
      ExtensionPointName.create("com.intellij.externalSystem.dependencyModifier");

  boolean supports(Module module);

  void addDependency(Module module, UnifiedDependency dependency);

  void updateDependency(Module module, UnifiedDependency oldDependency, UnifiedDependency newDependency);

  List<DeclaredDependency> declaredDependencies(Module module);
}
