// Stand-in for the IntelliJ platform: PSI helpers.
package com.intellij.psi.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;

public final class PsiUtilCore {
  private PsiUtilCore() {
  }

  /** The file of the element, or of the file that holds it. */
  public static VirtualFile getVirtualFile(PsiElement element) {
    if (element instanceof PsiFileSystemItem) {
      return ((PsiFileSystemItem) element).getVirtualFile();
    }
    final PsiFile file = element == null ? null : element.getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }
}
