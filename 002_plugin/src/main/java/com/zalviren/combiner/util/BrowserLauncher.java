package com.zalviren.combiner.util;

import com.intellij.openapi.project.Project;

import com.zalviren.intellij.plugin.actions.BrowserOpener;
import com.zalviren.intellij.plugin.startup.PluginVersion;

/**
 * The older part's helper for what the plugin shows and opens: the values of the settings' About tab, and the
 * browser (through {@link BrowserOpener}).
 */
public final class BrowserLauncher {
  private BrowserLauncher() {
  }

  public static void browse(final String url, final Project project) {
    BrowserOpener.browse(url, project);
  }

  /** The plugin's version. */
  public static String firstAboutValue() {
    return PluginVersion.getVersion();
  }

  /** The licence agreement. */
  public static String secondAboutValue() {
    return "https://docs.vendor.example/licenses/eula/";
  }

  /** The documentation. */
  public static String thirdAboutValue() {
    return "https://docs.vendor.example/getting-started/intellij-plugin/";
  }

  /** The community support forum. */
  public static String fourthAboutValue() {
    return "https://forum.vendor.example?utm_source=intellij&utm_medium=menu&utm_campaign=vendor";
  }
}
