/*
 * Opens a URL through the IDE's browser launcher, passing no specific browser, for the given
 * project.
 */
package com.zalviren.intellij.plugin.actions;

import com.intellij.ide.browsers.BrowserLauncher;
import com.intellij.openapi.project.Project;

public final class BrowserOpener {
  public static void browse(String url, Project project) {
    BrowserLauncher.getInstance().browse(url, null, project);
  }
}
