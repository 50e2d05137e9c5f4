package com.zalviren.cover.refactoring;

import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.refactoring.engine.RefactoringEngine;
import com.zalviren.cover.refactoring.recipe.Recipe;
import com.zalviren.cover.refactoring.recipe.RecipeDefinition;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Plans the changes that fix problems the environment checks found, and makes them with an engine.
 */
public final class Refactoring {
  private final RefactoringEngine engine;

  public Refactoring(final RefactoringEngine engine) {
    this.engine = engine;
  }

  public List<Recipe> plan(final List<BaseMessage> messages) {
    return engine.getRecipeDefinitions(messages).stream().map(Recipe::new).collect(Collectors.toList());
  }

  /** Makes the changes, then has the project reload its build files. */
  public void apply(final List<Recipe> recipes) {
    engine.beforeRefactoring();
    try {
      engine.applyRecipes(recipes.stream().map(Recipe::getDefinition).collect(Collectors.toList()));
      engine.refreshProject();
    } finally {
      engine.afterRefactoring();
    }
  }
}
