package com.zalviren.cover.environment;

import com.zalviren.cover.commons.dependency.Dependency;
import com.zalviren.cover.commons.facts.Fact;

/** The facts of the module's JDK: its Java version, and whether it is a 64-bit JVM. */
public final class EnvironmentFacts {
  public static final Fact<Dependency> DETECTED_JAVA_VERSION =
      new Fact<>("DETECTED_JAVA_VERSION", "Java version", String::valueOf, true);
  public static final Fact<Boolean> DETECTED_JVM_64_BIT =
      new Fact<>("DETECTED_JVM_64_BIT", "64-bit JVM", String::valueOf, true);

  private EnvironmentFacts() {
  }
}
