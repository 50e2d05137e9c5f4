// Stand-in for the IntelliJ platform: makes the PSI of directories.
package com.intellij.psi.impl.file;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;

public class PsiDirectoryFactory {
  private final Project project;

  private PsiDirectoryFactory(Project project) {
    this.project = project;
  }

  public static PsiDirectoryFactory getInstance(Project project) {
    // A new factory on each call, where the platform returns one project service.
    return new PsiDirectoryFactory(project);
  }

  public PsiDirectory createDirectory(VirtualFile file) {
    return new PsiJavaDirectoryImpl(project, file);
  }
}
