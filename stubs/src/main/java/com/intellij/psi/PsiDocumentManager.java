// Stand-in for the IntelliJ platform: joins documents and the PSI of their files; commitDocument parses the changed
// text again.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import standin.JavaFile;

public class PsiDocumentManager {
  private final Project project;

  private PsiDocumentManager(Project project) {
    this.project = project;
  }

  public static PsiDocumentManager getInstance(Project project) {
    return new PsiDocumentManager(project);
  }

  public Document getDocument(PsiFile file) {
    return file instanceof JavaFile ? ((JavaFile) file).document() : null;
  }

  public PsiFile getPsiFile(Document document) {
    final VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    return file == null ? null : PsiManager.getInstance(project).findFile(file);
  }

  public void commitDocument(Document document) {
    final PsiFile file = getPsiFile(document);
    if (file instanceof JavaFile) {
      ((JavaFile) file).commit();
    }
  }

  public void performForCommittedDocument(Document document, Runnable action) {
    commitDocument(document);
    action.run();
  }

  /**
   * Does nothing; IntelliJ here runs postponed PSI formatting and unblocks the document.
   */
  public void doPostponedOperationsAndUnblockDocument(Document document) {
  }
}
