/*
 * Connects the refactoring engine contract to an IntelliJ project and one target module. Incoming
 * messages are expanded into recipe definitions through a visitor over their refactoring
 * primitives. Dependency recipes are later applied by turning each one into a UnifiedDependency
 * and handing it to the dependency updater for that module. Both steps do nothing unless
 * ModuleDependencies reports a modificator for the module. The applied dependencies are returned
 * as paths, and refreshing is delegated to ProjectRefresher.
 */
package com.zalviren.intellij.plugin.refactoring;

import static java.util.stream.Collectors.toList;

import com.zalviren.cover.commons.dependency.Dependency;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.environment.RefactoringExecutionMessage;
import com.zalviren.cover.refactoring.engine.RefactoringEngine;
import com.zalviren.cover.refactoring.recipe.DependencyRecipe;
import com.zalviren.cover.refactoring.recipe.RecipeDefinition;
import com.zalviren.intellij.plugin.refactor.ModuleDependencies;
import com.zalviren.intellij.plugin.refactor.ProjectRefresher;
import com.zalviren.intellij.plugin.dependency.DependencyUpdater;
import com.intellij.buildsystem.model.unified.UnifiedDependency;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * IntelliJ specific implementation of {@link RefactoringEngine}
 */
public class IntellijRefactoringEngine implements RefactoringEngine {

  /**
   * Project and module are fixed at construction; every recipe lookup and every application
   * targets this single module.
   */
  private final Project project;
  private final DependencyUpdater dependencyUpdater;
  private final Module module;

  public IntellijRefactoringEngine(Project p, DependencyUpdater dependencyUpdater, Module targetModule) {
    this.project = p;
    this.dependencyUpdater = dependencyUpdater;
    this.module = targetModule;
  }

  @Override
  public final List<RecipeDefinition> getRecipeDefinitions(List<BaseMessage> primitivesMessages) {
    // Without a modificator the module cannot be edited, so no recipes are produced and
    // applyRecipes would also skip them.
    if (!ModuleDependencies.hasModificator(project, this.module)) {
      return Collections.emptyList();
    }
    // Each message may carry several primitives and each primitive may yield zero or more recipes,
    // so two flatMaps flatten both levels into one list.
    return primitivesMessages.stream()
        .flatMap(message -> message.getRefactorings().stream())
        // Map each refactoring primitive to a dependency recipe
        .flatMap(primitive -> primitive.accept(new PrimitiveRecipeVisitor()).stream())
        .collect(toList());
  }

  @Override
  public final List<Path> applyRecipes(@Nullable List<RecipeDefinition> recipeDefinitions) {
    // The null check runs before the modificator check, so a null list fails even for a module
    // that cannot be modified.
    if (recipeDefinitions == null) {
      throw new BaseException(
          new RefactoringExecutionMessage(
              "RecipeDefinitions can not be null for IntellijRefactoringEngine"));
    }
    Collection<UnifiedDependency> updatedDependencies = new ArrayList<>();

    // Recipes of any other type are silently dropped by the filter below; only DependencyRecipe
    // instances reach the updater.
    if (ModuleDependencies.hasModificator(project, module)) {
      recipeDefinitions.stream()
          .filter(recipe -> recipe instanceof DependencyRecipe)
          .map(DependencyRecipe.class::cast)
          .forEach(
              recipe -> {
                final Dependency dependency = recipe.getDependency();
                final Boolean isGradle = recipe.isGradle();
                // One recipe is applied at a time. The scope slot takes the Gradle implementation
                // configuration when the recipe is Gradle, and the Maven scope otherwise.
                final Collection<UnifiedDependency> added =
                    dependencyUpdater.applyDependencies(
                        Collections.singletonList(
                            new UnifiedDependency(
                                dependency.getGroupId(),
                                dependency.getArtifactId(),
                                dependency.getVersion().toString(),
                                isGradle
                                    ? dependency.getGradleImplementation()
                                    : dependency.getMavenScope())),
                        module);
                // An empty result means the updater added nothing. Throwing here stops the stream,
                // and the dependencies already applied by earlier recipes are not returned.
                if (added.isEmpty()) {
                  throw new BaseException(
                      new RefactoringExecutionMessage(
                          String.format(
                              "%s AddMissingTestDependency for failed to return a successful result for %s",
                              recipe.getName(), recipe.getDependency().toString())));
                }
                // The list collects the updater's own results, not the requested dependencies, so
                // the returned paths reflect what the updater reported.
                updatedDependencies.addAll(added);
              });
    }

    // Report each applied dependency as a path built from its string form
    return updatedDependencies.stream()
        .map(UnifiedDependency::toString)
        .map(Paths::get)
        .collect(toList());
  }

  @Override
  public final void refreshProject() {
    // The refresh is only scheduled, so it may run after this method returns.
    ProjectRefresher.scheduleRefresh(project);
  }

  @Override
  public final void beforeRefactoring() {
    // no-op
  }

  @Override
  public final void afterRefactoring() {
    // no-op
  }
}
