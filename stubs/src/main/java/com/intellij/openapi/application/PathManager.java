// Stand-in for the IntelliJ platform: the IDE's folders; the config folder comes from the
// system property idea.config.path, else ~/.cover-standin/config.
package com.intellij.openapi.application;

import java.nio.file.Paths;

public final class PathManager {
  private PathManager() {
  }

  public static String getConfigPath() {
    return System.getProperty("idea.config.path",
        Paths.get(System.getProperty("user.home"), ".cover-standin", "config").toString());
  }
}
