/*
 * A dependency recipe that adds its dependency; it is named AddDependency and describes the change
 * with the dependency's string form.
 */
package com.zalviren.cover.refactoring.recipe;

import com.zalviren.cover.commons.dependency.Dependency;

/**
 * Adds a missing dependency to the module's build file.
 */
public final class AddDependencyRecipe extends DependencyRecipe {
  /**
   * The gradle flag chooses a Gradle build file over a Maven one and is stored by
   * DependencyRecipe.
   */
  public AddDependencyRecipe(final Dependency dependency, final boolean gradle) {
    super(dependency, gradle);
  }

  @Override
  public String getName() {
    return "AddDependency";
  }

  @Override
  public String getDescription() {
    return "Add the dependency " + getDependency();
  }
}
