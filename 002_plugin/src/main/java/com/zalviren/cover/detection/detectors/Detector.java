package com.zalviren.cover.detection.detectors;

/** The environment checks' detector, under the name the build and classpath detectors use. */
public abstract class Detector extends com.zalviren.cover.environment.detector.Detector {
  protected Detector(final Builder builder) {
    super(builder);
  }
}
