// Stand-in for the IntelliJ platform: edits a module's dependencies through the first dependency modificator that
// supports the module; with none, a module's dependencies cannot be edited.
package com.intellij.externalSystem;

import com.intellij.buildsystem.model.DeclaredDependency;
import com.intellij.buildsystem.model.unified.UnifiedDependency;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.List;

public class DependencyModifierService {
  private final Project project;

  public DependencyModifierService(Project project) {
    this.project = project;
  }

  private ExternalDependencyModificator modificator(Module module) {
    return ExternalDependencyModificator.EP_NAME.getExtensionList(project).stream()
        .filter(modificator -> modificator.supports(module)).findFirst()
        .orElseThrow(() -> new IllegalArgumentException("no dependency modificator supports " + module.getName()));
  }

  public void addDependency(Module module, UnifiedDependency dependency) {
    modificator(module).addDependency(module, dependency);
  }

  public void updateDependency(Module module, UnifiedDependency oldDependency, UnifiedDependency newDependency) {
    modificator(module).updateDependency(module, oldDependency, newDependency);
  }

  public List<DeclaredDependency> declaredDependencies(Module module) {
    return modificator(module).declaredDependencies(module);
  }
}
