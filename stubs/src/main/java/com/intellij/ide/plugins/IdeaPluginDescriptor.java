// Stand-in for the IntelliJ platform: a loaded plugin, its version and the folder it was loaded from.
package com.intellij.ide.plugins;

import java.io.File;
import java.nio.file.Path;

public final class IdeaPluginDescriptor {
  private final String version;
  private final Path path;

  IdeaPluginDescriptor(String version, Path path) {
    this.version = version;
    this.path = path;
  }

  public String getVersion() {
    return version;
  }

  public Path getPluginPath() {
    return path;
  }

  public File getPath() {
    return path.toFile();
  }
}
