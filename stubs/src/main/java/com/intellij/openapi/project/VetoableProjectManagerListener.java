// Stand-in for the IntelliJ platform: a project listener that may keep a project from closing.
package com.intellij.openapi.project;

public interface VetoableProjectManagerListener extends ProjectManagerListener {
  boolean canClose(Project project);
}
