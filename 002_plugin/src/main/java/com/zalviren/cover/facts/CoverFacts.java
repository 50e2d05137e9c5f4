package com.zalviren.cover.facts;

import com.zalviren.cover.commons.dependency.DependencyType;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.detection.DetectionFacts;

/** The facts of a run under the names the run's detectors read them. */
public final class CoverFacts {
  /** The project's build tool. */
  public static final Fact<DependencyType> BUILD_SYSTEM = DetectionFacts.BUILD_TOOL;

  private CoverFacts() {
  }
}
