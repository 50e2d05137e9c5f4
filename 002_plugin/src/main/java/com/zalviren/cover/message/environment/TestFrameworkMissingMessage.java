package com.zalviren.cover.message.environment;

import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.refactoring.RefactoringPrimitive;

/** The module's class path holds no test framework, so the tests written cannot run; the fix adds one. */
public final class TestFrameworkMissingMessage extends BaseMessage {
  public TestFrameworkMissingMessage(final RefactoringPrimitive fix) {
    super("E010", "No test framework", "The class path holds no JUnit, which the tests written need.", null, fix);
  }
}
