// Stand-in for the IntelliJ platform: a project's tool windows, one for each plugin.xml toolWindow id, and the queue
// of work to run once they are set up, which is the Swing event queue after the startup activities.
package com.intellij.openapi.wm;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.PluginXml;

public final class ToolWindowManager {
  private final Map<String, ToolWindow> windows = new ConcurrentHashMap<>();

  public static ToolWindowManager getInstance(Project project) {
    return project.component(ToolWindowManager.class, unused -> new ToolWindowManager());
  }

  /** The registered tool window of this id, or null. */
  public ToolWindow getToolWindow(String id) {
    return PluginXml.get().extensions("toolWindow").stream().anyMatch(window -> id.equals(window.get("id")))
        ? windows.computeIfAbsent(id, ToolWindow::new) : null;
  }

  /** Prints what the tool windows shown so far show. */
  public void printShown() {
    windows.values().stream().filter(ToolWindow::isShown).forEach(ToolWindow::print);
  }

  public void invokeLater(Runnable runnable) {
    ApplicationManager.getApplication().invokeLater(runnable);
  }
}
