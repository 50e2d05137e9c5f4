// Stand-in for the IntelliJ platform: tells test sources apart.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class TestSourcesFilter {
  public static boolean isTestSources(VirtualFile file, Project project) {
    return ProjectFileIndex.SERVICE.getInstance(project).isInTestSourceContent(file);
  }
}
