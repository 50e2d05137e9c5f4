package com.zalviren.cover.commons.reflect;

import java.util.List;

/** Methods of one class that tests are written for together (overloads, say); the first stands for them all. */
public record MethodGroup(List<MethodReference> methods) {
  public List<MethodReference> getMethods() {
    return methods;
  }

  public MethodReference getRepresentativeMethod() {
    return methods.get(0);
  }

  public String getClassName() {
    return getRepresentativeMethod().getClassName();
  }
}
