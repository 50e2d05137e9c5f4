package com.zalviren.cover.message.limitation;

import com.zalviren.cover.message.BaseMessage;

/** A class's static initializer failed while loading it. */
public final class StaticInitializerMessage extends BaseMessage {
  public StaticInitializerMessage(final String className, final Throwable cause) {
    super("R002", "Static initializer failed", "The static initializer of " + className + " failed: " + cause, cause);
  }
}
