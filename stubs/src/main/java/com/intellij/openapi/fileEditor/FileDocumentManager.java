// Stand-in for the IntelliJ platform: the documents of files; a document is read from its file once and saved to
// it on request.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.TextDocument;

public class FileDocumentManager {
  private final Map<VirtualFile, TextDocument> documents = new ConcurrentHashMap<>();

  public static FileDocumentManager getInstance() {
    return ApplicationManager.getApplication().component(FileDocumentManager.class, FileDocumentManager::new);
  }

  public Document getDocument(VirtualFile file) {
    // Only directories and missing files give null here; the platform also gives null for binary
    // files and for files too large to load.
    if (file.isDirectory() || !file.exists()) {
      return null;
    }
    return documents.computeIfAbsent(file, key -> new TextDocument(read(key), key));
  }

  public VirtualFile getFile(Document document) {
    return document instanceof TextDocument ? ((TextDocument) document).file() : null;
  }

  public void saveDocument(Document document) {
    final VirtualFile file = getFile(document);
    if (file != null && ((TextDocument) document).isModified()) {
      try {
        Files.writeString(file.toNioPath(), document.getText(), file.getCharset());
        ((TextDocument) document).saved();
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  /** Drops the unsaved changes: the document takes the file's text again. */
  public void reloadFromDisk(Document document) {
    final VirtualFile file = getFile(document);
    if (file != null) {
      document.setText(read(file).replace("\r\n", "\n"));
      ((TextDocument) document).saved();
    }
  }

  private static String read(VirtualFile file) {
    try {
      return new String(file.contentsToByteArray(), file.getCharset());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
