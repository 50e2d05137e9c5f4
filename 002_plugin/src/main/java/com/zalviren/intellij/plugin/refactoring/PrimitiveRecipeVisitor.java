package com.zalviren.intellij.plugin.refactoring;

import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static java.util.stream.Collectors.toList;

import com.zalviren.cover.message.refactoring.AddDependencyPrimitive;
import com.zalviren.cover.message.refactoring.AddGetterPrimitive;
import com.zalviren.cover.message.refactoring.AdjustDependencyPrimitive;
import com.zalviren.cover.message.refactoring.PrimitiveVisitor;
import com.zalviren.cover.refactoring.recipe.AddDependencyRecipe;
import com.zalviren.cover.refactoring.recipe.RecipeDefinition;
import com.zalviren.cover.refactoring.recipe.UpgradeDependencyRecipe;

import java.util.List;

/**
 * A class that knows how to map from a Refactoring primitive in a server side message to a client side
 * Refactoring Recipe
 */
public final class PrimitiveRecipeVisitor implements PrimitiveVisitor<List<RecipeDefinition>> {

  @Override
  public List<RecipeDefinition> visit(AdjustDependencyPrimitive adjustDependency) {
    // Convert the recommended dependency in server side message to a
    // refactoring recipe for IntelliJ
    return adjustDependency.isUpgrade()
        ? singletonList(new UpgradeDependencyRecipe(
        adjustDependency.recommendedDependency(), adjustDependency.buildTool().isGradle()))
        : emptyList();
  }

  @Override
  public List<RecipeDefinition> visit(AddDependencyPrimitive addDependency) {
    return addDependency.getDependencies().stream()
        .map(d -> new AddDependencyRecipe(d, addDependency.buildTool().isGradle()))
        .collect(toList());
  }

  @Override
  public List<RecipeDefinition> visit(AddGetterPrimitive primitive) {
    return emptyList();
  }
}
