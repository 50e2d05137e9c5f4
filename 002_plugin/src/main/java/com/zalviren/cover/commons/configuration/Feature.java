package com.zalviren.cover.commons.configuration;

import com.zalviren.cover.commons.facts.Fact;

/** An optional part of a run, and the setting that switches it on. */
public enum Feature {
  REPORT(CommonsFacts.SPECIFIED_ENABLE_REPORT);

  private final Fact<Boolean> enabled;

  Feature(final Fact<Boolean> enabled) {
    this.enabled = enabled;
  }

  Fact<Boolean> getSwitch() {
    return enabled;
  }
}
