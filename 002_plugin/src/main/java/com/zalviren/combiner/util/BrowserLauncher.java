package com.zalviren.combiner.util;

import com.intellij.openapi.project.Project;

import com.zalviren.cover.generation.DisplayNames;
import com.zalviren.intellij.plugin.actions.BrowserOpener;
import com.zalviren.intellij.plugin.startup.PluginVersion;
import com.zalviren.tir.model.base.TirItem;
import com.zalviren.tir.model.items.TirLine;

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

  /** A link to a method by its identifier, as notifications show it. */
  public static String formatName(final String methodIdentifier) {
    return DisplayNames.format(methodIdentifier);
  }

  /** A link to a class by its qualified name, as notifications show it. */
  public static String formatClassName(final String className) {
    return DisplayNames.format(className);
  }

  /** Whether the item ends the run of items that belong to the given line: it is another line. */
  public static boolean isBoundary(final TirItem item, final TirItem line) {
    return item instanceof TirLine && item != line;
  }
}
