// Stand-in for the IntelliJ platform: the highlighters of a document.
package com.intellij.openapi.editor.markup;

public interface MarkupModel {
  RangeHighlighter addLineHighlighter(int line, int layer, TextAttributes attributes);

  void removeHighlighter(RangeHighlighter highlighter);

  void removeAllHighlighters();
}
