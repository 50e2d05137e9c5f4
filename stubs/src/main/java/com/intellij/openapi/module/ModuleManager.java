// Stand-in for the IntelliJ platform: the modules of a project (see standin.JavaModule); no module depends on another.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.util.graph.Graph;

import java.util.ArrayList;
import java.util.List;

import standin.JavaModule;

public class ModuleManager {
  private final List<Module> modules;

  private ModuleManager(Project project) {
    modules = JavaModule.find(project);
  }

  public static ModuleManager getInstance(Project project) {
    return project.component(ModuleManager.class, ModuleManager::new);
  }

  public Module[] getModules() {
    return modules.toArray(new Module[0]);
  }

  public Module findModuleByName(String name) {
    return modules.stream().filter(module -> module.getName().equals(name)).findFirst().orElse(null);
  }

  /**
   * Always empty here; the platform returns the modules that depend on the given one.
   */
  public List<Module> getModuleDependentModules(Module module) {
    return new ArrayList<>();
  }

  public Graph<Module> moduleGraph() {
    return () -> modules;
  }
}
