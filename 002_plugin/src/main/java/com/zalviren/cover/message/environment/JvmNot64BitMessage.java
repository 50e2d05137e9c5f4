package com.zalviren.cover.message.environment;

import com.zalviren.cover.message.BaseMessage;

/** The module's JVM is a 32-bit one. */
public final class JvmNot64BitMessage extends BaseMessage {
  public JvmNot64BitMessage() {
    super("E004", "64-bit JVM needed", "The module's JDK is not a 64-bit JVM. Choose a 64-bit JDK for the module.");
  }
}
