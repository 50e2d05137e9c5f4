/*
 * Builds the E008 message for an ended time limit; one flag picks both the title and the text.
 */
package com.zalviren.cover.message.environment;

import com.zalviren.cover.message.BaseMessage;

/** The trial or sandbox time is over. */
public final class TimeLimitedExpiryMessage extends BaseMessage {
  public TimeLimitedExpiryMessage(final boolean sandboxFinished) {
    // True gives the sandbox wording; false gives the trial wording with its license-key hint.
    super("E008", sandboxFinished ? "Sandbox time over" : "Trial over", sandboxFinished
        ? "The sandbox session has ended: tests can no longer be written in it."
        : "The time-limited trial has ended. Activate a license key to continue writing tests.");
  }
}
