package com.zalviren.cover.message.testability;

/** The selection holds no method tests can be written for. */
public final class NoMethodsToTestMessage extends TestabilityMessage {
  public NoMethodsToTestMessage() {
    super("T001", "No methods to test", "The selection holds no method that tests can be written for"
        + " (private and abstract methods are skipped).", null);
  }
}
