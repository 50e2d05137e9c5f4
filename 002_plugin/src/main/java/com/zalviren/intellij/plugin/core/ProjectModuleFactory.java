/*
 * Turns a ModuleReference into a build Module by locating the project and IntelliJ module and
 * wrapping them in a ModuleTestRunner. The module must be found: an empty result makes get throw
 * NoSuchElementException.
 */
package com.zalviren.intellij.plugin.core;

import com.zalviren.cover.build.Module;
import com.zalviren.cover.commons.reflect.ModuleReference;
import com.intellij.openapi.project.Project;

public final class ProjectModuleFactory {

    public static Module create(ModuleReference ref) {
        ProjectModuleLocator locator = new ProjectModuleLocator();
        Project project = locator.findProject(ref);
        com.intellij.openapi.module.Module module = locator.findModule(ref).get();
        return new ModuleTestRunner(project, module);
    }
}
