// Stand-in for the IntelliJ platform: a loaded plugin, its version and the folder it was loaded from.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.io.File;
import java.nio.file.Path;

public final class IdeaPluginDescriptor {
  private final String version;
  private final Path path;

  IdeaPluginDescriptor(String version, Path path) {
    this.version = version;
    this.path = path;
  }

  public PluginId getPluginId() {
    return PluginId.getId(standin.PluginXml.get().id());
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
