package com.zalviren.cover.refactoring.recipe;

import com.zalviren.cover.commons.dependency.Dependency;

/**
 * A change to a dependency of the module's build file (Maven or Gradle).
 */
public abstract class DependencyRecipe implements RecipeDefinition {
  private final Dependency dependency;
  private final boolean gradle;

  protected DependencyRecipe(final Dependency dependency, final boolean gradle) {
    this.dependency = dependency;
    this.gradle = gradle;
  }

  public Dependency getDependency() {
    return dependency;
  }

  public Boolean isGradle() {
    return gradle;
  }
}
