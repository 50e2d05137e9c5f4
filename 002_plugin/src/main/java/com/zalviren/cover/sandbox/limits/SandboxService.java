package com.zalviren.cover.sandbox.limits;

/**
 * The time limit of a vendor sandbox session (an IDE the vendor sets up for trying the product for a limited time).
 * An IDE the user installed runs no sandbox session: no sandbox time limit applies to it.
 */
public final class SandboxService {
  private static final SandboxService INSTANCE = new SandboxService();

  public static SandboxService getInstance() {
    return INSTANCE;
  }

  /** Whether the IDE runs in a sandbox session. */
  public boolean isSandboxActive() {
    return false;
  }

  /** Whether using this much more time keeps within the sandbox session's limit; without a session, it does. */
  public boolean isWithinLimit(final long more) {
    return !isSandboxActive();
  }
}
