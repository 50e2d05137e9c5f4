// Stand-in for the IntelliJ platform: a file or directory of the PSI.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFileSystemItem extends NavigatablePsiElement {
  String getName();

  VirtualFile getVirtualFile();
}
