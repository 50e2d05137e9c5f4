package com.zalviren.cover.licensing.client;

import java.util.Optional;

/** What a licence grants of one feature: whether it is enabled, how many uses it allows and how many were made. */
public final class FlagDetails {
  private final boolean enabled;
  private final Optional<Integer> limit;
  private final int used;

  public FlagDetails(final boolean enabled, final Optional<Integer> limit, final int used) {
    this.enabled = enabled;
    this.limit = limit;
    this.used = used;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /** Empty when the uses are not limited. */
  public Optional<Integer> getLimit() {
    return limit;
  }

  public int getUsed() {
    return used;
  }
}
