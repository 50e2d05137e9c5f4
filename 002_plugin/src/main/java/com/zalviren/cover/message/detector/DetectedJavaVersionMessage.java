/*
 * Progress message D004 reporting the JDK's version as "Java <version> detected".
 */
package com.zalviren.cover.message.detector;

import com.zalviren.cover.commons.dependency.Dependency;

/** The Java version of the module's JDK. */
public final class DetectedJavaVersionMessage extends ProgressInfoMessage {
  public DetectedJavaVersionMessage(final Dependency javaVersion) {
    super("D004", "Java version", "Java " + javaVersion.getVersion() + " detected", null);
  }
}
