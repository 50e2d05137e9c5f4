/*
 * Holds the tick, warning and error icons, loaded once from SVG resources through this class's
 * loader, for the check rows in EnvironmentChecksPanel.
 */
package com.zalviren.intellij.plugin.toolWindow;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

class HealthCheckIcons {
  public static final Icon tickIcon =
      IconLoader.findIcon("/icons/healthCheckTick.svg", HealthCheckIcons.class.getClassLoader());
  public static final Icon warningIcon =
      IconLoader.findIcon("/icons/healthCheckWarning.svg", HealthCheckIcons.class.getClassLoader());
  public static final Icon errorIcon =
      IconLoader.findIcon("/icons/healthCheckError.svg", HealthCheckIcons.class.getClassLoader());
}
