package com.zalviren.cover.message.internalexception;

import com.zalviren.cover.message.BaseMessage;

import javax.annotation.Nullable;

/** A fault of the product itself, reported to its makers. */
public abstract class InternalMessage extends BaseMessage {
  protected InternalMessage(final String code, final String title, final String text, @Nullable final Throwable cause) {
    super(code, title, text, cause);
  }
}
