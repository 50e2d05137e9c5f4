package com.zalviren.cover.commons.reflect;

import java.util.List;

/** The methods whose calls written tests observe; none by default. */
public record MethodSpecification(List<MethodReference> methods) {
  public MethodSpecification() {
    this(List.of());
  }
}
