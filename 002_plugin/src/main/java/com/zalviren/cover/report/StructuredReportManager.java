package com.zalviren.cover.report;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The run's report as JSON: when it started, its environment checks and generation started and it ended, how many
 * tests it wrote, for which run configuration.
 */
public final class StructuredReportManager {
  private final String runName;
  private final TestGenerationReportManager tests;
  private final Map<String, Object> values = new LinkedHashMap<>();

  public StructuredReportManager(final String runName, final TestGenerationReportManager tests) {
    this.runName = runName;
    this.tests = tests;
  }

  public void markStart(final Instant time) {
    values.put("start", time);
  }

  public void markEnvironmentChecksStart(final Instant time) {
    values.put("environmentChecksStart", time);
  }

  public void markGenerationStart(final Instant time) {
    values.put("generationStart", time);
  }

  public void markEnd(final Instant time) {
    values.put("end", time);
  }

  public int getTotalTestsCount() {
    return (int) (tests.getRunCompleteTestCount() + tests.getRunIncompleteTestCount());
  }

  public void setIndexQueryTime(final Duration time) {
    values.put("indexQueryMillis", time.toMillis());
  }

  /** The plugin does not measure what the command line measures (memory, classes loaded): marked as such. */
  public void setUntrackedPluginMetrics() {
    values.put("pluginMetrics", "untracked");
  }

  public void writeJson(final OutputStream out) throws IOException {
    final Map<String, Object> report = new LinkedHashMap<>();
    report.put("runConfiguration", runName);
    report.putAll(values);
    report.put("testsWritten", tests.getRunCompleteTestCount());
    report.put("testsIncomplete", tests.getRunIncompleteTestCount());
    out.write(report.entrySet().stream()
        .map(entry -> "\"" + entry.getKey() + "\": " + (entry.getValue() instanceof Number
            ? entry.getValue() : "\"" + String.valueOf(entry.getValue()).replace("\"", "\\\"") + "\""))
        .collect(Collectors.joining(",\n  ", "{\n  ", "\n}\n")).getBytes(StandardCharsets.UTF_8));
  }
}
