package com.zalviren.cover.utils;

import javax.annotation.Nullable;

/** Environment variables the product reads. */
public enum EnvironmentVariable {
  /** "true" writes a JSON report of each run. */
  DIFFBLUE_REPORT_FILE;

  public String getName() {
    return name();
  }

  /** Its value in this process's environment. */
  @Nullable
  public String getValue() {
    return System.getenv(name());
  }
}
