package com.zalviren.cover.environment.checker;

import com.zalviren.cover.environment.detector.Detector;

/** An environment check that produces no fact: it reports problems of facts other checks found. */
public abstract class Checker extends Detector {
  protected Checker(final Builder builder) {
    super(builder);
  }
}
