// Stand-in for the IntelliJ platform: the package of a directory under a source root.
package com.intellij.psi;

import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import standin.JavaPackage;

/**
 * Names a directory's package by its path below its source root, without the root's package prefix
 * that IntelliJ adds.
 */
public class JavaDirectoryService {
  private static final JavaDirectoryService instance = new JavaDirectoryService();

  public static JavaDirectoryService getInstance() {
    return instance;
  }

  public PsiPackage getPackage(PsiDirectory directory) {
    final VirtualFile root =
        ProjectFileIndex.SERVICE.getInstance(directory.getProject()).getSourceRootForFile(directory.getVirtualFile());
    return root == null ? null : new JavaPackage(directory.getProject(),
        VfsUtilCore.getRelativeLocation(directory.getVirtualFile(), root).replace('/', '.'));
  }
}
