// Stand-in for the IntelliJ platform: an editor of a document, with its caret and selection.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

public interface Editor {
  Document getDocument();

  CaretModel getCaretModel();

  SelectionModel getSelectionModel();

  JComponent getComponent();
}
