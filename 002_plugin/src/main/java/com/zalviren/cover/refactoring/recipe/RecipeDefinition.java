package com.zalviren.cover.refactoring.recipe;

/**
 * A change a refactoring engine can make to fix a problem the environment checks found.
 */
public interface RecipeDefinition {
  String getName();

  /** What the change does, as the user reads it. */
  String getDescription();
}
