/*
 * Builds the I001 internal message for an unexpected error from a context string and an optional
 * cause.
 */
package com.zalviren.cover.message.internalexception;

import javax.annotation.Nullable;

/** Something went wrong that the product did not expect. */
public final class UnexpectedMessage extends InternalMessage {
  public UnexpectedMessage(final String context) {
    this(context, null);
  }

  public UnexpectedMessage(final String context, @Nullable final Throwable cause) {
    // Without a cause, the text is just the context; with one, the context goes in brackets and
    // the cause's string form follows.
    super("I001", "Unexpected error", cause == null ? "Unexpected error: " + context
        : "Unexpected error (" + context + "): " + cause, cause);
  }
}
