// Stand-in for the IntelliJ platform: installs and uninstalls plugins. Uninstalling (the launcher's "uninstall")
// tells the state listeners; the plugin stays loaded until the IDE restarts, as in the IDE.
package com.intellij.ide.plugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PluginInstaller {
  private static final List<PluginStateListener> listeners = new CopyOnWriteArrayList<>();

  private PluginInstaller() {
  }

  public static void addStateListener(PluginStateListener listener) {
    listeners.add(listener);
  }

  /** The host's part of uninstalling the plugin: tells the listeners. */
  public static void prepareToUninstall(IdeaPluginDescriptor descriptor) {
    listeners.forEach(listener -> listener.uninstall(descriptor));
  }
}
