// Stand-in for the IntelliJ platform: makes documents and editors.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

import standin.TextDocument;
import standin.TextEditor;

public class EditorFactory {
  private static final EditorFactory instance = new EditorFactory();

  public static EditorFactory getInstance() {
    return instance;
  }

  public Document createDocument(CharSequence text) {
    return new TextDocument(text, null);
  }
}
