// Stand-in for the IntelliJ platform: told when a project closes.
package com.intellij.openapi.project;

import java.util.EventListener;

public interface ProjectManagerListener extends EventListener {
  default void projectClosed(Project project) {
  }
}
