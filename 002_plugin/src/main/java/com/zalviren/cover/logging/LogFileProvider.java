package com.zalviren.cover.logging;

import java.nio.file.Path;

/** Where the log of a run is written, for users to send with a support request. */
public interface LogFileProvider {
  Path getLogFile();
}
