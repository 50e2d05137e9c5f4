package com.zalviren.intellij.plugin.dependency;

import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.refactor.ModuleDependencies;
import com.intellij.buildsystem.model.DeclaredDependency;
import com.intellij.buildsystem.model.unified.UnifiedDependency;
import com.intellij.externalSystem.DependencyModifierService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;

public final class DependencyUpdater {
    private static Logger log = LoggerFactory2.getLogger(DependencyUpdater.class);
    private final Project project;
    private final DependencyModifierService dependencyModifierService;

    /**
     * Constructs a new DependencyUpdater
     * @param project The current IntelliJ project
     * @param dependencyModifierService The {@link DependencyModifierService}
     */
    public DependencyUpdater(final Project project,
                             final DependencyModifierService dependencyModifierService) {
        if (project == null) {
            throw new IllegalArgumentException("Parameters should not be null");
        }
        this.project = project;
        this.dependencyModifierService = dependencyModifierService;
    }

    private Collection<DeclaredDependency> getDeclaredDependencies(final Module module) {
        try {
            return dependencyModifierService.declaredDependencies(module);
        } catch (IllegalArgumentException | NullPointerException e) {
            return Collections.emptyList();
        }
    }

    private Optional<UnifiedDependency> updateDependency(final Module module,
                                                 final UnifiedDependency oldDependency,
                                                 final UnifiedDependency newDependency) {
        // Check if update is possible.
        try {
            if (!ModuleDependencies.hasModificator(project, module)) {
                logUnableToModify("update", module);
                return Optional.empty();
            }
        } catch (BaseException e) {
            logUnableToModify("update", module);
            return Optional.empty();
        }

        try {
            this.dependencyModifierService.updateDependency(module, oldDependency, newDependency);
        } catch (RuntimeException e) {
            log.info("Unable to update a dependency to module " + module.getName());
            log.error(e.getMessage());
            return Optional.empty();
        }

        // The update succeeded if no declared dependency is still older than the new one
        return getDeclaredDependencies(module).stream()
                .map(x -> x.getUnifiedDependency())
                .filter(x -> DependencyComparator.isLessThan(x, newDependency))
                .collect(Collectors.toList()).isEmpty() ? Optional.of(newDependency) : Optional.empty();
    }

    private static void logUnableToModify(final String operationName,
                                          final Module module) {
        log.info("Unable to " + operationName + " a dependency to module " + module.getName() + " as there are no DependencyModificators which support it.");
    }

    /**
     * Adds a dependency to a module
     * @param module The IntelliJ module we want to add the dependency to
     * @param newDependency The dependency that we want to apply
     * @return The added dependency if it is now declared in the module, otherwise empty.
     */
    private Optional<UnifiedDependency> addDependency(final Module module,
                                                      final UnifiedDependency newDependency) {
        try {

            if (!ModuleDependencies.hasModificator(project, module)) {
                logUnableToModify("add", module);
                return Optional.empty();
            }

            this.dependencyModifierService.addDependency(module, newDependency);
        } catch (RuntimeException e) {
            log.info("Unable to add a dependency to module " + module.getName());
            log.error(e.getMessage());
            return Optional.empty();
        }

        return getDeclaredDependencies(module).stream()
                .map(x -> x.getUnifiedDependency())
                .filter(x -> DependencyComparator.isEqualVersion(newDependency, x))
                .collect(Collectors.toList()).isEmpty() ? Optional.empty() : Optional.of(newDependency);
    }

    /**
     * Adds each dependency to the module if it is not declared yet, otherwise updates
     * the declared versions that are not newer.
     *
     * @return dependencies that were added or updated, or null if the list or the module is null
     */
    public final Collection applyDependencies(final List<UnifiedDependency> recommendedDependencies, final Module targetModule) {
        if (targetModule == null || recommendedDependencies == null) {
            return null;
        }

        ArrayList<UnifiedDependency> result = new ArrayList<>();
        recommendedDependencies.stream().forEach(recommendedDependency -> {

            final List<UnifiedDependency> addedDependencies = Optional.ofNullable(targetModule)
                .map(module -> Optional.ofNullable(recommendedDependency)
                    // Search for existing dependencies with the same package that we want to add
                    .map(dependency -> getDeclaredDependencies(module).stream()
                        .filter(x -> DependencyComparator.haveSameArtifact(x.getUnifiedDependency(), dependency))
                        .collect(Collectors.toList()))
                    // Iterate all previously found dependencies and try to add/update it if there is one
                    .map(dependencies -> {
                        List<UnifiedDependency> updated = new ArrayList<>();
                        // Add the new dependency if the module does not declare it yet
                        if (dependencies.isEmpty()) {
                            this.addDependency(module, recommendedDependency).ifPresent(x -> updated.add(x));
                        } else {
                            dependencies.stream()
                                .filter(x -> DependencyComparator.isLessThanOrEqual(x.getUnifiedDependency(), recommendedDependency))
                                .forEach(x -> this.updateDependency(module, x.getUnifiedDependency(), recommendedDependency).ifPresent(y -> updated.add(y)));
                        }

                        return updated;
                    })
                    .orElse(Collections.singletonList(recommendedDependency)))
                .orElse(Collections.singletonList(recommendedDependency));
            result.addAll(addedDependencies);
        });

        return result;
    }
}
