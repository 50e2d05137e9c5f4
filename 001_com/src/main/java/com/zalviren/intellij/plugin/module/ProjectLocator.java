/*
 * Maps between ModuleReference values and live IntelliJ objects. Lookups parse the reference's
 * Project field as a URI and find an open project whose project file path is equal to it as a
 * Path. They then match a module by its exact name. createModuleRef goes the other way, from a
 * project and a module to a reference. The class also checks whether a language level is one the
 * plugin accepts.
 */
package com.zalviren.intellij.plugin.module;

import com.zalviren.cover.commons.reflect.ModuleReference;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.pom.java.LanguageLevel;

import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Optional;

public final class ProjectLocator {
    private final ProjectManager projectManager;

    public ProjectLocator() {
        this.projectManager = ProjectManager.getInstance();
    }

    public final Project findProject(ModuleReference coverLogger) {
        // Throws NoSuchElementException when no open project matches the reference.
        return findOpenProject(coverLogger).get();
    }

    private Optional<Project> findOpenProject(ModuleReference coverLogger) {
        Path path = Paths.get(URI.create(coverLogger.Project));

        // If several open projects match, findAny may return any one of them.
        return Arrays.stream(projectManager.getOpenProjects())
                .filter(p -> Paths.get(p.getProjectFilePath()).equals(path))
                .findAny();
    }

    public final Optional<Module> findModule(ModuleReference coverLogger) {
        Optional<Project> optionalProject = findOpenProject(coverLogger);
        if (!optionalProject.isPresent()) {
            return Optional.empty();
        }

        Project project = optionalProject.get();
        ModuleManager moduleManager = ModuleManager.getInstance(project);
        // Empty when the project is not open or has no module with that exact name.
        return Arrays.stream(moduleManager.getModules())
                .filter(m -> m.getName().equals(coverLogger.Name))
                .findAny();
    }

    public final boolean hasModule(ModuleReference coverLogger) {
        return findModule(coverLogger).isPresent();
    }

    public static ModuleReference createModuleRef(Project project, Module module) {
        Path path = Paths.get(project.getProjectFilePath());
        String name = module.getName();
        ModuleReference coverLogger = new ModuleReference(name, path);
        return coverLogger;
    }

    /**
     * Empty means supported: only JDK_1_8 and JDK_11 pass. Any other level, e.g. JDK_17, yields
     * the formatted notification text with its Java version.
     */
    public static Optional<String> checkLanguageLevel(LanguageLevel languageLevel) {
        Optional<String> result;
        switch (languageLevel) {
            case JDK_1_8:
            case JDK_11:
                result = Optional.empty();
                break;
            default:
                result = Optional.of(MessageFormat.format(Messages.notification_unsupported_language_level, languageLevel.toJavaVersion()));
        }

        return result;
    }
}
