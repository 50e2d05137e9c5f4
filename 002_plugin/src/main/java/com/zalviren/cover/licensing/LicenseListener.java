/*
 * Charges the licence one CREATE_TESTS use each time a phase is reported to this listener.
 */
package com.zalviren.cover.licensing;

import com.zalviren.cover.generation.TestGenerationListener;
import com.zalviren.cover.licensing.client.PluginFlag;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.phase.Phase;

/**
 * Counts each test written against the licence's test quota.
 */
public final class LicenseListener implements TestGenerationListener {
  private final PluginState license;

  public LicenseListener(final PluginState license) {
    this.license = license;
  }

  @Override
  public void reportPhase(final Phase phase) {
    // Each call records exactly one use, whatever phase is passed in.
    license.recordUsage(PluginFlag.CREATE_TESTS, 1);
  }
}
