// Stand-in for the IntelliJ platform: an editor's caret.
package com.intellij.openapi.editor;

public interface CaretModel {
  int getOffset();

  void moveToOffset(int offset);
}
