package com.zalviren.cover.message.detector;

import com.zalviren.cover.progress.ProgressMessages;

/** A step of the environment checks, told by its text. */
public final class BasicProgressInfoMessage extends ProgressInfoMessage {
  public BasicProgressInfoMessage(final ProgressMessages key) {
    super("D001", key.getText(), key.getText(), null);
  }
}
