// Stand-in for the IntelliJ platform: an editor of a document with a caret and an empty selection at the caret,
// as the launcher opens one for file:line.
package standin;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JPanel;

public final class TextEditor implements Editor, CaretModel, SelectionModel {
  private final Document document;
  private final Project project;
  private final JComponent component = new JPanel();
  private int offset;

  public TextEditor(Document document, Project project) {
    this.document = document;
    this.project = project;
  }

  @Override
  public Document getDocument() {
    return document;
  }

  @Override
  public CaretModel getCaretModel() {
    return this;
  }

  @Override
  public SelectionModel getSelectionModel() {
    return this;
  }

  @Override
  public JComponent getComponent() {
    return component;
  }

  @Override
  public int getOffset() {
    return offset;
  }

  @Override
  public void moveToOffset(int offset) {
    this.offset = offset;
  }

  @Override
  public int getSelectionStart() {
    return offset;
  }

  @Override
  public int getSelectionEnd() {
    return offset;
  }
}
