package com.zalviren.cover.message.licensing;

import com.zalviren.cover.message.BaseMessage;

import javax.annotation.Nullable;

/** A problem with the licence; licence problems stop test writing until fixed. */
public abstract class LicenseMessage extends BaseMessage {
  protected LicenseMessage(final String code, final String title, final String text, @Nullable final Throwable cause) {
    super(code, title, text, cause);
  }
}
