package com.zalviren.cover.refactoring.recipe;

/**
 * A planned change: its definition, as the user is told about it.
 */
public final class Recipe {
  private final RecipeDefinition definition;

  public Recipe(final RecipeDefinition definition) {
    this.definition = definition;
  }

  public RecipeDefinition getDefinition() {
    return definition;
  }

  public String getDescription() {
    return definition.getDescription();
  }
}
