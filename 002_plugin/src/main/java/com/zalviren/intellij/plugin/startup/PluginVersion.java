package com.zalviren.intellij.plugin.startup;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.extensions.PluginId;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The plugin's id and the version the IDE loaded.
 */
public final class PluginVersion {
  public static final String PLUGIN_ID = "com.zalviren.intellij.cover.plugin";

  private PluginVersion() {
  }

  /**
   * @return the version of the installed plugin
   */
  public static String getVersion() {
    final IdeaPluginDescriptor plugin = PluginManagerCore.getPlugin(PluginId.getId(PLUGIN_ID));
    return plugin == null ? "unknown" : plugin.getVersion();
  }

  /**
   * @return the release the version names, without the build that follows a '-', as users read it
   */
  public static String getVersionLabel() {
    final String version = getVersion();
    return version.contains("-") ? version.substring(0, version.indexOf('-')) : version;
  }

  /**
   * @return the version of the running plugin, recorded at startup
   */
  public static String current() {
    return getVersion();
  }

  /**
   * @return the folder the test generation writes its logs and reports to when none is configured
   */
  public static Path defaultOutputPath() {
    return Paths.get(PathManager.getSystemPath(), "cover");
  }
}
