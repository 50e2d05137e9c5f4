package com.zalviren.cover.message.limitation;

import com.zalviren.cover.message.BaseMessage;

/** A class of the user's code could not be loaded to write tests for it. */
public final class ClassLoadingMessage extends BaseMessage {
  public ClassLoadingMessage(final String className, final Throwable cause) {
    super("R001", "Class not loaded", "The class " + className + " could not be loaded: " + cause, cause);
  }
}
