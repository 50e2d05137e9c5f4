package com.zalviren.cover.service;

/** The {@link DetectionSink} of a run: where its environment checks' progress is shown. */
public interface ProgressReporter extends DetectionSink {
}
