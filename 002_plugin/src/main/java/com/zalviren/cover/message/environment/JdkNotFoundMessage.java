/*
 * Builds the E003 message for a module SDK without a usable JDK, wording the text by whether the
 * SDK has a home directory.
 */
package com.zalviren.cover.message.environment;

import com.zalviren.cover.message.BaseMessage;

import java.nio.file.Path;
import java.util.List;

import javax.annotation.Nullable;

/** The module's SDK is not a usable JDK. */
public final class JdkNotFoundMessage extends BaseMessage {
  public JdkNotFoundMessage(@Nullable final Path sdkHome, final List<Path> candidates) {
    // A null home gives the fixed no-home text; otherwise the text names the home and the
    // candidate paths that were searched.
    super("E003", "JDK not found", sdkHome == null ? "The module's SDK has no home directory."
        : "No JDK was found in " + sdkHome + " (looked for bin/java in " + candidates + ").");
  }
}
