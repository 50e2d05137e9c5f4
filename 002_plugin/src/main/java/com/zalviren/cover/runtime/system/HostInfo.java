package com.zalviren.cover.runtime.system;

/** The machine the product runs on, in one line. */
public final class HostInfo {
  private HostInfo() {
  }

  public static String describe() {
    return System.getProperty("os.name") + " " + System.getProperty("os.version") + " ("
        + System.getProperty("os.arch") + "), Java " + System.getProperty("java.version") + " ("
        + System.getProperty("java.vendor") + ")";
  }
}
