package com.zalviren.cover.message.environment;

import com.zalviren.cover.message.BaseMessage;

import java.nio.file.Path;

/** A written test could not be put into its test file. */
public final class InsertTestMessage extends BaseMessage {
  public InsertTestMessage(final Path testFile, final Exception cause) {
    super("E002", "Test not inserted", "The test could not be inserted into " + testFile + ": " + cause.getMessage(),
        cause);
  }
}
