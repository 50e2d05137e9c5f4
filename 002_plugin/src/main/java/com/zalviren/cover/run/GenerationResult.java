package com.zalviren.cover.run;

import com.zalviren.cover.commons.reflect.MethodGroup;
import com.zalviren.cover.message.BaseMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The tests written for a group of methods: each test (its method's name) with the lines that tell about it, and,
 * for partial tests, why they are partial.
 */
public final class GenerationResult {
  private final MethodGroup methodGroup;
  private final Tests tests;
  private final Optional<BaseMessage> partialReason;

  public GenerationResult(final MethodGroup methodGroup, final Map<String, List<String>> tests,
                          final Optional<BaseMessage> partialReason) {
    this.methodGroup = methodGroup;
    this.tests = new Tests(tests);
    this.partialReason = partialReason;
  }

  /** The tests with their lines. */
  public static final class Tests {
    private final Map<String, List<String>> byTest;

    Tests(final Map<String, List<String>> byTest) {
      this.byTest = new LinkedHashMap<>(byTest);
    }

    public Map<String, List<String>> asMap() {
      return byTest;
    }
  }

  public Tests getTests() {
    return tests;
  }

  public MethodGroup getMethodGroup() {
    return methodGroup;
  }

  public Optional<BaseMessage> getPartialReason() {
    return partialReason;
  }
}
