package com.zalviren.cover.message.refactoring;

/** Add a getter for a field, so that tests can observe it. */
public record AddGetterPrimitive(String className, String fieldName) implements RefactoringPrimitive {
  @Override
  public <R> R accept(final PrimitiveVisitor<R> visitor) {
    return visitor.visit(this);
  }
}
