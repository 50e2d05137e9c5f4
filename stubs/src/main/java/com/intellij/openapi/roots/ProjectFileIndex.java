// Stand-in for the IntelliJ platform: which module, content root and source root hold a file.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface ProjectFileIndex extends FileIndex {
  Module getModuleForFile(VirtualFile file);

  VirtualFile getSourceRootForFile(VirtualFile file);

  /** The project's file index. */
  final class SERVICE {
    private SERVICE() {
    }

    public static ProjectFileIndex getInstance(Project project) {
      return ProjectRootManager.getInstance(project).getFileIndex();
    }
  }
}
