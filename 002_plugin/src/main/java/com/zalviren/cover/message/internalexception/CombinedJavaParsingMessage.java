package com.zalviren.cover.message.internalexception;

import javax.annotation.Nullable;

/** A test file no longer parses once tests were written into it. */
public final class CombinedJavaParsingMessage extends InternalMessage {
  @Nullable private String testAtFault;

  public CombinedJavaParsingMessage(final String problem) {
    super("I002", "Test file does not parse", "The test file does not parse after writing tests: " + problem, null);
  }

  /** Adds the change that broke the file to the text. */
  public void withTestAtFault(final String patch) {
    this.testAtFault = patch;
  }

  @Override
  public String getFallbackMessage() {
    return testAtFault == null ? super.getFallbackMessage()
        : super.getFallbackMessage() + "\nChange at fault:\n" + testAtFault;
  }
}
