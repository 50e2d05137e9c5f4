// Stand-in for the IntelliJ platform: the plugin manager's logger.
package com.intellij.ide.plugins;

import com.intellij.openapi.diagnostic.Logger;

public class PluginManager extends PluginManagerCore {
  public static Logger getLogger() {
    return Logger.getInstance("#com.intellij.ide.plugins.PluginManager");
  }
}
