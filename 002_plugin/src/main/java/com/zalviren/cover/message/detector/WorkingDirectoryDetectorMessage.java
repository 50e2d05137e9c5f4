/*
 * Progress message D007 reporting which folder tests run in, or that none was found.
 */
package com.zalviren.cover.message.detector;

import java.nio.file.Path;

/** The folder tests run in. */
public final class WorkingDirectoryDetectorMessage extends ProgressInfoMessage {
  public WorkingDirectoryDetectorMessage() {
    super("D007", "Working directory", "No working directory found", null);
  }

  public WorkingDirectoryDetectorMessage(final Path root, final String source) {
    // With root /p and source module, this reads "Working directory /p (the module's)".
    super("D007", "Working directory", "Working directory " + root + " (the " + source + "'s)", null);
  }
}
