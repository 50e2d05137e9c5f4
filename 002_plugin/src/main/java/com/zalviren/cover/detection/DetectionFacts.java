/*
 * Declares the build environment's facts as shared constants, each with a key, a label, a function
 * that turns its value into text and a flag; detectors read and fill them through a fact store.
 */
package com.zalviren.cover.detection;

import com.zalviren.cover.commons.dependency.DependencyType;
import com.zalviren.cover.commons.facts.Fact;
import com.vdurmont.semver4j.Semver;

import java.nio.file.Path;

/** The facts of the project's build environment: its build tool, the tool's version and home. */
public final class DetectionFacts {
  public static final Fact<Path> BUILD_TOOL_HOME =
      new Fact<>("BUILD_TOOL_HOME", "Build tool home", String::valueOf, false);
  /**
   * Shows the type's constant name with only its first letter upper-case, so a constant FOO reads
   * Foo.
   */
  public static final Fact<DependencyType> BUILD_TOOL =
      new Fact<>("BUILD_TOOL", "Build tool", type -> type.name().charAt(0) + type.name().substring(1).toLowerCase(),
          true);
  public static final Fact<Semver> BUILD_TOOL_VERSION =
      new Fact<>("BUILD_TOOL_VERSION", "Build tool version", Semver::getValue, true);
  public static final Fact<Boolean> BUILD_ENVIRONMENT_RESOLVED =
      new Fact<>("BUILD_ENVIRONMENT_RESOLVED", "Build environment resolved", String::valueOf, false);

  private DetectionFacts() {
  }
}
