package com.zalviren.cover.phase;

import com.zalviren.cover.commons.reflect.MethodReference;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What became of the tests of one method under test in its test class: test methods removed as stale, existing
 * ones kept unchanged, and tests written (new, or updating one removed).
 */
public final class TestMethodResults {
  /** What became of a test method. */
  public enum Status { REMOVED, UNCHANGED, UPDATED, NEW }

  private final Map<MethodReference, Status> tests = new LinkedHashMap<>();
  private int written;

  public synchronized boolean contains(final MethodReference test) {
    return tests.containsKey(test);
  }

  /** A stale test method was removed. */
  public synchronized void record(final MethodReference removedTest) {
    tests.put(removedTest, Status.REMOVED);
  }

  /** An existing test method is kept as it is. */
  public synchronized void add(final MethodReference existingTest) {
    tests.put(existingTest, Status.UNCHANGED);
  }

  /** A test was written for these methods under test. */
  public synchronized void record(final List<MethodReference> methodsUnderTest) {
    written++;
  }

  /** How many tests have this status; a written test updates a removed one, else it is new. */
  public synchronized long count(final Status status) {
    final long removed = tests.values().stream().filter(Status.REMOVED::equals).count();
    switch (status) {
      case REMOVED:
        return Math.max(0, removed - written);
      case UPDATED:
        return Math.min(removed, written);
      case NEW:
        return Math.max(0, written - removed);
      default:
        return tests.values().stream().filter(Status.UNCHANGED::equals).count();
    }
  }
}
