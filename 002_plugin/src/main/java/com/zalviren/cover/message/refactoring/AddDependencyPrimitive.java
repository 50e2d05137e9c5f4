/*
 * A fix that adds dependencies to the build file of the given build tool; its list accessor is
 * named getDependencies().
 */
package com.zalviren.cover.message.refactoring;

import com.zalviren.cover.commons.dependency.Dependency;
import com.zalviren.cover.commons.dependency.DependencyType;

import java.util.List;

/** Add these dependencies to the project's build file. */
public record AddDependencyPrimitive(DependencyType buildTool, List<Dependency> getDependencies)
    implements RefactoringPrimitive {
  @Override
  public <R> R accept(final PrimitiveVisitor<R> visitor) {
    // Calls the visitor's overload for this record type, so visitors handle additions apart from
    // adjustments and getters.
    return visitor.visit(this);
  }
}
