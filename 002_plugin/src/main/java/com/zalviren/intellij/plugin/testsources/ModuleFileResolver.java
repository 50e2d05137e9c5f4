/*
 * Functional contract that finds the module a virtual file belongs to in a project, with an empty
 * Optional when there is none.
 */
package com.zalviren.intellij.plugin.testsources;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Optional;

@FunctionalInterface
public interface ModuleFileResolver {

  Optional<Module> forFile(final VirtualFile virtualFile, Project project);
}
