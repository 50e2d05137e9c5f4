package com.zalviren.cover.message.refactoring;

/** One change to the user's project that would fix what a message reports. */
public interface RefactoringPrimitive {
  <R> R accept(PrimitiveVisitor<R> visitor);
}
