package com.zalviren.cover.refactoring.recipe;

import com.zalviren.cover.commons.dependency.Dependency;

/**
 * Raises the version of a dependency of the module's build file.
 */
public final class UpgradeDependencyRecipe extends DependencyRecipe {
  public UpgradeDependencyRecipe(final Dependency dependency, final boolean gradle) {
    super(dependency, gradle);
  }

  @Override
  public String getName() {
    return "UpgradeDependency";
  }

  @Override
  public String getDescription() {
    return "Upgrade the dependency to " + getDependency();
  }
}
