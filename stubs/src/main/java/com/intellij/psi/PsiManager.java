// Stand-in for the IntelliJ platform: the PSI of the project's files and directories; Java files only, each
// parsed once over its document.
package com.intellij.psi;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.file.PsiJavaDirectoryImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.JavaFile;

public class PsiManager {
  private final Project project;
  private final Map<VirtualFile, JavaFile> files = new ConcurrentHashMap<>();

  private PsiManager(Project project) {
    this.project = project;
  }

  public static PsiManager getInstance(Project project) {
    return project.component(PsiManager.class, PsiManager::new);
  }

  public Project getProject() {
    return project;
  }

  /** The PSI of a Java file; null for other files. */
  public PsiFile findFile(VirtualFile file) {
    if (!"java".equals(file.getExtension()) || file.isDirectory() || !file.exists()) {
      return null;
    }
    return files.computeIfAbsent(file,
        key -> new JavaFile(project, key, FileDocumentManager.getInstance().getDocument(key), key.getName()));
  }

  public PsiDirectory findDirectory(VirtualFile file) {
    return file != null && file.isDirectory() ? new PsiJavaDirectoryImpl(project, file) : null;
  }
}
