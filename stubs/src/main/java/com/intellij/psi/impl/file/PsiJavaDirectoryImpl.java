// Stand-in for the IntelliJ platform: the PSI of a directory, over its folder on disk.
package com.intellij.psi.impl.file;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.IncorrectOperationException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import standin.PsiBase;

public class PsiJavaDirectoryImpl extends PsiBase implements PsiDirectory {
  private final VirtualFile directory;

  public PsiJavaDirectoryImpl(Project project, VirtualFile directory) {
    super(project);
    this.directory = directory;
  }

  @Override
  public String getName() {
    return directory.getName();
  }

  @Override
  public VirtualFile getVirtualFile() {
    return directory;
  }

  @Override
  public PsiElement getParent() {
    return directory.getParent() == null ? null : new PsiJavaDirectoryImpl(project, directory.getParent());
  }

  @Override
  public PsiElement[] getChildren() {
    // Files other than Java are left out, since this stub's PsiManager gives null for them; the
    // platform lists every file.
    return Arrays.stream(directory.getChildren()).map(child -> child.isDirectory()
        ? new PsiJavaDirectoryImpl(project, child) : PsiManager.getInstance(project).findFile(child))
        .filter(Objects::nonNull).toArray(PsiElement[]::new);
  }

  @Override
  public PsiDirectory[] getSubdirectories() {
    return Arrays.stream(getChildren()).filter(PsiDirectory.class::isInstance).toArray(PsiDirectory[]::new);
  }

  @Override
  public PsiFile[] getFiles() {
    return Arrays.stream(getChildren()).filter(PsiFile.class::isInstance).toArray(PsiFile[]::new);
  }

  @Override
  public PsiDirectory findSubdirectory(String name) {
    final VirtualFile child = directory.findChild(name);
    return child != null && child.isDirectory() ? new PsiJavaDirectoryImpl(project, child) : null;
  }

  @Override
  public PsiFile findFile(String name) {
    final VirtualFile child = directory.findChild(name);
    // Null for a file other than Java, unlike the platform, which gives the PSI of any file.
    return child == null || child.isDirectory() ? null : PsiManager.getInstance(project).findFile(child);
  }

  @Override
  public PsiDirectory createSubdirectory(String name) {
    try {
      return new PsiJavaDirectoryImpl(project, directory.createChildDirectory(this, name));
    } catch (IOException e) {
      throw new IncorrectOperationException(e.toString());
    }
  }

  @Override
  public PsiFile createFile(String name) {
    try {
      // A name not ending in .java still makes the file on disk but gives null here.
      return PsiManager.getInstance(project).findFile(directory.createChildData(this, name));
    } catch (IOException e) {
      throw new IncorrectOperationException(e.toString());
    }
  }

  @Override
  public boolean isValid() {
    return directory.isDirectory();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiJavaDirectoryImpl && ((PsiJavaDirectoryImpl) o).directory.equals(directory);
  }

  @Override
  public int hashCode() {
    return directory.hashCode();
  }

  @Override
  public String toString() {
    return "PsiDirectory:" + directory.getPath();
  }
}
