// Stand-in for the IntelliJ platform: the IDE's folders; the config and system folders come from the
// system properties idea.config.path and idea.system.path, else ~/.cover-standin/config and ~/.cover-standin/system.
package com.intellij.openapi.application;

import java.nio.file.Paths;

public final class PathManager {
  private PathManager() {
  }

  public static String getConfigPath() {
    return System.getProperty("idea.config.path",
        Paths.get(System.getProperty("user.home"), ".cover-standin", "config").toString());
  }

  public static String getSystemPath() {
    return System.getProperty("idea.system.path",
        Paths.get(System.getProperty("user.home"), ".cover-standin", "system").toString());
  }
}
