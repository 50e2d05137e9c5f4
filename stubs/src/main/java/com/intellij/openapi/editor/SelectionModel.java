// Stand-in for the IntelliJ platform: an editor's selection.
package com.intellij.openapi.editor;

public interface SelectionModel {
  int getSelectionStart();

  int getSelectionEnd();

  default int[] getBlockSelectionStarts() {
    return new int[] {getSelectionStart()};
  }

  default int[] getBlockSelectionEnds() {
    return new int[] {getSelectionEnd()};
  }
}
