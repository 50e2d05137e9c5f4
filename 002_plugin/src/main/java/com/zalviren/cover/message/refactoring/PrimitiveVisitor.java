package com.zalviren.cover.message.refactoring;

/** Does something for each kind of {@link RefactoringPrimitive}. */
public interface PrimitiveVisitor<R> {
  R visit(AdjustDependencyPrimitive adjustDependency);

  R visit(AddDependencyPrimitive addDependency);

  R visit(AddGetterPrimitive addGetter);
}
