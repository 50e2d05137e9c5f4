/*
 * Opens a temporary project holding one test file and applies diff patches to its document through
 * DocumentPatcher. A patch whose result still parses is saved to disk. A patch that breaks the
 * class leaves both the document and the file as they were and prints an I002 error report. The
 * project is closed and the application reset afterwards.
 */
package com.zalviren.intellij.plugin.testsources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.Patch;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.Captured;
import standin.FreshConfig;

@ExtendWith(FreshConfig.class)
class DocumentPatcherTest {
  @TempDir
  Path folder;

  private static Patch<String> diff(String from, String to) {
    // The split keeps the empty string after the last newline, so "class ATest {\n}\n" gives three
    // lines, the last one empty, and the patch keeps the final line break.
    return DiffUtils.diff(List.of(from.split("\n", -1)), List.of(to.split("\n", -1)));
  }

  @Test
  void aPatchIsSavedWhenTheClassStillParsesElseUndoneAndReported() throws Exception {
    final Path file = Files.writeString(folder.resolve("ATest.java"), "class ATest {\n}\n");
    final Project project = ProjectManager.getInstance().loadAndOpenProject(folder);
    try {
      final Document document = FileDocumentManager.getInstance().getDocument(new VirtualFile(file));
      final DocumentPatcher patcher = new DocumentPatcher(project, StandardCharsets.UTF_8);
      final String valid = "class ATest {\n  void a() {\n  }\n}\n";
      patcher.applyPatch(diff(document.getText(), valid), document);
      assertEquals(valid, Files.readString(file));
      final String output = Captured.stdout(() ->
          patcher.applyPatch(diff(document.getText(), "class ATest {\n  void a() {\n}\n"), document));
      assertEquals(valid, document.getText());
      assertEquals(valid, Files.readString(file));
      assertTrue(output.contains("error report: com.zalviren.cover.exception.BaseException: I002 The test file does not parse"), output);
    } finally {
      // In finally so the project is closed and the application reset even when an assertion
      // fails.
      ProjectManager.getInstance().closeProject(project);
      ApplicationManager.getApplication().exit();
      ApplicationManager.reset();
    }
  }
}
