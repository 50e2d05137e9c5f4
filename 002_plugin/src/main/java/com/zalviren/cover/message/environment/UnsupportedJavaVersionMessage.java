/*
 * Builds the E009 message for a module Java version that is either undetected or unsupported.
 */
package com.zalviren.cover.message.environment;

import com.zalviren.cover.commons.dependency.Dependency;
import com.zalviren.cover.message.BaseMessage;

import javax.annotation.Nullable;

/** The module's Java version is unknown or not supported. */
public final class UnsupportedJavaVersionMessage extends BaseMessage {
  public UnsupportedJavaVersionMessage(@Nullable final Dependency javaVersion, final boolean notDetected) {
    // The undetected text is chosen when notDetected is set or no dependency is given, so
    // getVersion is only called on a non-null dependency.
    super("E009", "Unsupported Java version", notDetected || javaVersion == null
        ? "The Java version of the module's JDK could not be detected."
        : "Java " + javaVersion.getVersion() + " is not supported.");
  }
}
