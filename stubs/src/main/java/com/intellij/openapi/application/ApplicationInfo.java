// Stand-in for the IntelliJ platform: the version of the running IDE, here the stand-in's own.
package com.intellij.openapi.application;

import com.intellij.openapi.util.BuildNumber;

public class ApplicationInfo {
  private static final ApplicationInfo instance = new ApplicationInfo();

  public static ApplicationInfo getInstance() {
    return instance;
  }

  public String getMajorVersion() {
    return "2024";
  }

  public String getMinorVersion() {
    return "1";
  }

  public String getShortVersion() {
    return getMajorVersion() + "." + getMinorVersion();
  }

  /**
   * Same as the short version, whereas the platform's full version can add the bugfix part.
   */
  public String getFullVersion() {
    return getShortVersion();
  }

  public BuildNumber getBuild() {
    return new BuildNumber("IC", 241, 0);
  }

  public String getFullApplicationName() {
    return ApplicationNamesInfo.getInstance().getFullProductName() + " " + getFullVersion();
  }
}
