/*
 * Checks PatchApplier on a temporary project's test file. A patch that adds an import and a method
 * and changes a field type is applied to the document and saved to disk. A patch that would remove
 * lines throws PatchException. The diff helper splits on newlines and keeps the trailing empty
 * line, so the patch matches the document text line for line.
 */
package com.zalviren.intellij.plugin.testsupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.Patch;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.zalviren.assertion.PatchException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PatchApplierTest {
  @TempDir
  Path folder;

  private static Patch<String> diff(String from, String to) {
    return DiffUtils.diff(List.of(from.split("\n", -1)), List.of(to.split("\n", -1)));
  }

  @Test
  void insertsAndChangesAreAppliedAndSavedButDeletionsRefused() throws IOException {
    final Path file = Files.writeString(folder.resolve("ATest.java"), "class ATest {\n  int a;\n}\n");
    final Project project = ProjectManager.getInstance().loadAndOpenProject(folder);
    try {
      final Document document = FileDocumentManager.getInstance().getDocument(new VirtualFile(file));
      final PsiFile psi = PsiDocumentManager.getInstance(project).getPsiFile(document);
      // Against "class ATest {\n  int a;\n}\n" this diff holds only inserted lines and one changed
      // line (int to long), with nothing removed.
      final String patched = "import x.Y;\nclass ATest {\n  long a;\n\n  void b() {\n  }\n}\n";
      new PatchApplier(project).applyPatch(diff(document.getText(), patched), document, psi);
      assertEquals(patched, Files.readString(file));
      // Going from the patched text back to an empty class deletes the import, the field and the
      // method, so the applier refuses with PatchException.
      assertThrows(PatchException.class, () -> new PatchApplier(project)
          .applyPatch(diff(document.getText(), "class ATest {\n}\n"), document, psi));
    } finally {
      // In finally so the project is closed and the application reset even when an assertion
      // fails.
      ProjectManager.getInstance().closeProject(project);
      ApplicationManager.getApplication().exit();
      ApplicationManager.reset();
    }
  }
}
