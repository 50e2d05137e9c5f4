/*
 * Maps serialized module references to live IDE objects and back. A reference is matched to an
 * open project by comparing its project-file URI, as a path, with each open project's file path,
 * and to a module by exact name within that project; describeModule builds such a reference from a
 * project and module. findTestModuleFor pairs a module ending in .main with its sibling ending in
 * .test.
 */
package com.zalviren.intellij.plugin.core;

import com.zalviren.cover.commons.reflect.ModuleReference;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Optional;

public final class ProjectModuleLocator {
    public Project findProject(ModuleReference projectRef) {
        // Requires the referenced project to be open; otherwise the empty Optional makes get throw
        // NoSuchElementException.
        return findOpenProject(projectRef).get();
    }

    private static Optional<Project> findOpenProject(ModuleReference projectRef) {
        ProjectManager projectManager = ProjectManager.getInstance();
        // Path equality below is exact, so the URI and the project file path must denote the same
        // file in the same form.
        Path projectFile = Paths.get(URI.create(projectRef.projectFileUri));
        return Arrays.stream(projectManager.getOpenProjects())
            .filter(project -> Paths.get(project.getProjectFilePath()).equals(projectFile))
            .findAny();
    }

    public Optional<Module> findModule(ModuleReference classUnderTestRef) {
        Optional<Project> optionalProject = findOpenProject(classUnderTestRef);
        if (!optionalProject.isPresent()) {
            return Optional.empty();
        }

        Project project = optionalProject.get();
        ModuleManager moduleManager = ModuleManager.getInstance(project);
        return Arrays.stream(moduleManager.getModules())
            .filter(module -> module.getName().equals(classUnderTestRef.moduleName))
            .findAny();
    }

    public static ModuleReference describeModule(Project project, Module module) {
        return new ModuleReference(
            module.getName(),
            Paths.get(project.getProjectFilePath()),
            project.getLocationHash());
    }

    /**
     * Returns the ".test" module that belongs to a ".main" module, or the given module itself.
     */
    public static Module findTestModuleFor(ModuleManager moduleManager, final Module baseModule) {
        final String testSuffix = ".test";
        final String mainSuffix = ".main";
        String baseName = baseModule.getName();
        if (baseName.endsWith(mainSuffix)) {
            if (!baseName.endsWith(mainSuffix)) {
                throw new IllegalArgumentException();
            }
            // For example, core.main becomes core and the lookup is for core.test; if no such
            // module exists, the base module is returned unchanged.
            String moduleBaseName = baseName.substring(0, baseName.length() - mainSuffix.length());
            Module testModule = moduleManager.findModuleByName(moduleBaseName + testSuffix);
            if (testModule != null) {
                return testModule;
            }
        }
        return baseModule;
    }
}
