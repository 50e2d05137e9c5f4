package com.zalviren.cover.utils;

import java.util.List;

/** Starts the product's helper processes. */
public final class ProcessLauncher {
  private static final ProcessLauncher SYSTEM = new ProcessLauncher();

  private ProcessLauncher() {
  }

  /** Runs commands as the operating system does, with this process's environment. */
  public static ProcessLauncher ofSystem() {
    return SYSTEM;
  }

  public ProcessBuilder rawProcessBuilder(final List<String> command) {
    return new ProcessBuilder(command);
  }
}
