package com.zalviren.cover.message.environment;

import com.zalviren.cover.message.BaseMessage;

/** The project or module was closed while the product worked on it. */
public final class DisposedAssetMessage extends BaseMessage {
  public DisposedAssetMessage(final String detail) {
    super("E001", "Project closed", "The project or module was closed: " + detail);
  }
}
