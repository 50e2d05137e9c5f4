// Stand-in for the IntelliJ platform: a place in a file to open in the editor (printed as [navigate] file:line).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor {
  private final VirtualFile file;
  private final int line;

  public OpenFileDescriptor(Project project, VirtualFile file, int line, int column) {
    this.file = file;
    this.line = line;
  }

  public boolean canNavigate() {
    return file.isValid();
  }

  public void navigate(boolean requestFocus) {
    System.out.println("[navigate] " + file.getPath() + ":" + (line + 1));
  }
}
