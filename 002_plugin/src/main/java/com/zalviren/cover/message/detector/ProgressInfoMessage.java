package com.zalviren.cover.message.detector;

import com.zalviren.cover.message.BaseMessage;

import javax.annotation.Nullable;

/** What an environment check found, shown as its progress. */
public abstract class ProgressInfoMessage extends BaseMessage {
  protected ProgressInfoMessage(final String code, final String title, final String text, @Nullable final Throwable cause) {
    super(code, title, text, cause);
  }
}
