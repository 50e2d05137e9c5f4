// Stand-in for the IntelliJ platform: a directory of the PSI.
package com.intellij.psi;

public interface PsiDirectory extends PsiFileSystemItem {
  PsiDirectory[] getSubdirectories();

  PsiDirectory findSubdirectory(String name);

  PsiDirectory createSubdirectory(String name);

  PsiFile[] getFiles();

  PsiFile findFile(String name);

  PsiFile createFile(String name);
}
