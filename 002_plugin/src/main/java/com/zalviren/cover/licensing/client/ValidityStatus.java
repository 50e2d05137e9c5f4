package com.zalviren.cover.licensing.client;

/** What the licence server says of the licence: none, valid, or why it is not. */
public enum ValidityStatus {
  ABSENT,
  VALID,
  INVALID,
  DISABLED,
  INACTIVE,
  EXPIRED
}
