package com.zalviren.cover.commons.dependency;

/** The build tool of a project. */
public enum DependencyType {
  GRADLE, MAVEN, UNKNOWN;

  public boolean isMaven() {
    return this == MAVEN;
  }

  public boolean isGradle() {
    return this == GRADLE;
  }
}
