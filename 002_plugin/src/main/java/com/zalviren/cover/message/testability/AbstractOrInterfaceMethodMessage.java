package com.zalviren.cover.message.testability;

/** The method is abstract: tests are written for its implementations. */
public final class AbstractOrInterfaceMethodMessage extends TestabilityMessage {
  public AbstractOrInterfaceMethodMessage() {
    super("T002", "Abstract method",
        "The method is abstract or declared in an interface: tests are written for its implementations.", null);
  }
}
