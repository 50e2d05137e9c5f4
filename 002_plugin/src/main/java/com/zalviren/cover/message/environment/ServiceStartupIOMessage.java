/*
 * Builds the E007 message for a helper service whose start failed with an I/O error, keeping that
 * error as the cause.
 */
package com.zalviren.cover.message.environment;

import com.zalviren.cover.message.BaseMessage;

import java.io.IOException;

/** A helper process could not be started. */
public final class ServiceStartupIOMessage extends BaseMessage {
  public ServiceStartupIOMessage(final String serviceName, final IOException cause) {
    // If the exception has no message, string concatenation puts "null" at the end of the text.
    super("E007", "Service not started", "The " + serviceName + " could not be started: " + cause.getMessage(), cause);
  }
}
