/*
 * Overall run states, each tied to the icon the status tree shows for a node; RUNNING uses the
 * platform's animated spinner and PARTIAL an icon from the plugin's resources.
 */
package com.zalviren.intellij.plugin.toolWindow;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.IconLoader;
import com.intellij.ui.AnimatedIcon;

import javax.swing.Icon;

public enum RunStatus {
  WAITING(AllIcons.RunConfigurations.TestNotRan),
  RUNNING(AnimatedIcon.Default.INSTANCE),
  SUCCESS(AllIcons.RunConfigurations.TestPassed),
  CANCELLED(AllIcons.RunConfigurations.TestTerminated),
  PARTIAL(IconLoader.findIcon("/icons/partialTest.svg", RunStatus.class)),
  ERROR(AllIcons.RunConfigurations.TestError),
  WARNING(AllIcons.General.Warning);

  public final Icon icon;

  RunStatus(final Icon icon) {
    this.icon = icon;
  }
}
