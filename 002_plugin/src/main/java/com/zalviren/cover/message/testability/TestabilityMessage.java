package com.zalviren.cover.message.testability;

import com.zalviren.cover.message.BaseMessage;

import javax.annotation.Nullable;

/** Why tests cannot be written for a method as it is. */
public abstract class TestabilityMessage extends BaseMessage {
  protected TestabilityMessage(final String code, final String title, final String text, @Nullable final Throwable cause) {
    super(code, title, text, cause);
  }
}
