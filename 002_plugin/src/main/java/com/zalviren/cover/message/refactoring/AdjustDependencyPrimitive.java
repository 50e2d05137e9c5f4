package com.zalviren.cover.message.refactoring;

import com.zalviren.cover.commons.dependency.Dependency;
import com.zalviren.cover.commons.dependency.DependencyType;

/** Change the version of a dependency of the project to the recommended one (an upgrade or not). */
public record AdjustDependencyPrimitive(DependencyType buildTool, Dependency recommendedDependency, boolean isUpgrade)
    implements RefactoringPrimitive {
  @Override
  public <R> R accept(final PrimitiveVisitor<R> visitor) {
    return visitor.visit(this);
  }
}
