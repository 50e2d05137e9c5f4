/*
 * Builds three summary lines from the goal list and the report manager's run-wide counts, read
 * each time lines() is called.
 */
package com.zalviren.cover.report;

import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.commons.reflect.MethodReference;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a run's textual summary: the tests written for the goals, complete and not.
 */
public final class TextualReportGenerator {
  private final List<MethodReference> goals;
  private final TestGenerationReportManager tests;

  public TextualReportGenerator(final List<MethodReference> goals, final TestGenerationReportManager tests,
                                final MessageFormatter formatter) {
    this.goals = goals;
    this.tests = tests;
  }

  public List<String> lines() {
    final List<String> lines = new ArrayList<>();
    // Counts goals, not tests: five goals give "Methods to test: 5" however many tests each got.
    lines.add("Methods to test: " + goals.size());
    // Run-wide totals rather than per-goal ones, so every recorded complete test counts here.
    lines.add("Tests written: " + tests.getRunCompleteTestCount());
    lines.add("Tests written without their assertions or not put in place: " + tests.getRunIncompleteTestCount());
    return lines;
  }
}
