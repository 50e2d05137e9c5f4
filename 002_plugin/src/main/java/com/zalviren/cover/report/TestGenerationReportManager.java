package com.zalviren.cover.report;

import com.zalviren.cover.commons.reflect.MethodGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The tests a run wrote, complete or not, by method group, by class under test and for the whole run.
 */
public final class TestGenerationReportManager {
  private final List<Written> tests = new CopyOnWriteArrayList<>();

  private static final class Written {
    private final MethodGroup methods;
    private final boolean complete;

    Written(final MethodGroup methods, final boolean complete) {
      this.methods = methods;
      this.complete = complete;
    }
  }

  /** A test was written for the methods; an incomplete one lacks its assertions or failed to be put in place. */
  public void record(final MethodGroup methods, final boolean complete) {
    tests.add(new Written(methods, complete));
  }

  private long count(final Predicate<MethodGroup> which, final boolean complete) {
    return tests.stream().filter(test -> test.complete == complete && which.test(test.methods)).count();
  }

  public long getMethodGroupCompleteTestCount(final MethodGroup methods) {
    return count(methods::equals, true);
  }

  public long getMethodGroupIncompleteTestCount(final MethodGroup methods) {
    return count(methods::equals, false);
  }

  public long getClassCompleteTestCount(final String className) {
    return count(methods -> methods.getClassName().equals(className), true);
  }

  public long getClassIncompleteTestCount(final String className) {
    return count(methods -> methods.getClassName().equals(className), false);
  }

  public long getRunCompleteTestCount() {
    return count(methods -> true, true);
  }

  public long getRunIncompleteTestCount() {
    return count(methods -> true, false);
  }
}
