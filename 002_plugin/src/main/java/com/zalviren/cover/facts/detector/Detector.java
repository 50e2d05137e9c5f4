package com.zalviren.cover.facts.detector;

import com.zalviren.cover.commons.facts.FactStore;

/** The environment checks' detector for detectors that report through a {@link Collector}. */
public abstract class Detector extends com.zalviren.cover.environment.detector.Detector {
  protected Detector(final Builder builder) {
    super(builder);
  }

  protected abstract void detect(FactStore facts, Collector collector);

  @Override
  protected final void detect(final FactStore facts, final Object context) {
    detect(facts, (Collector) context);
  }
}
