// Stand-in for the IntelliJ platform: a place in a file to open in the editor; navigating prints
// "[editor] <path>:<line>" (line from 1), what the IDE would show.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor {
  private final Project project;
  private final VirtualFile file;
  private final int line;

  public OpenFileDescriptor(Project project, VirtualFile file, int line, int column) {
    this.project = project;
    this.file = file;
    this.line = line;
  }

  public boolean canNavigate() {
    return file.isValid() && !project.isDisposed();
  }

  public void navigate(boolean requestFocus) {
    System.out.println("[editor] " + file.getPath() + ":" + (line + 1));
  }
}
