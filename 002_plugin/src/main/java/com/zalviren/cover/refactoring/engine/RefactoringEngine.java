package com.zalviren.cover.refactoring.engine;

import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.refactoring.recipe.RecipeDefinition;

import java.nio.file.Path;
import java.util.List;

/**
 * Makes changes to the user's project that fix problems the environment checks found.
 */
public interface RefactoringEngine {
  /** The changes that fix the problems of these messages. */
  List<RecipeDefinition> getRecipeDefinitions(List<BaseMessage> messages);

  /** Makes the changes; what was changed. */
  List<Path> applyRecipes(List<RecipeDefinition> recipes);

  void refreshProject();

  void beforeRefactoring();

  void afterRefactoring();
}
