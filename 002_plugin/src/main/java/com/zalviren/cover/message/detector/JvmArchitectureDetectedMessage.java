package com.zalviren.cover.message.detector;

/** Whether the module's JVM is a 64-bit one. */
public final class JvmArchitectureDetectedMessage extends ProgressInfoMessage {
  public JvmArchitectureDetectedMessage(final Boolean is64Bit) {
    super("D005", "JVM architecture", (is64Bit ? "64" : "32") + "-bit JVM detected", null);
  }
}
