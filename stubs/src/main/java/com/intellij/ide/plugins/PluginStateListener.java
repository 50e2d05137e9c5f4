// Stand-in for the IntelliJ platform: told when a plugin is installed or uninstalled.
package com.intellij.ide.plugins;

public interface PluginStateListener {
  void install(IdeaPluginDescriptor descriptor);

  void uninstall(IdeaPluginDescriptor descriptor);
}
