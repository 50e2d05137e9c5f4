// Stand-in for the IntelliJ platform: the text of a file being edited, with '\n' line separators.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.TextRange;

public interface Document {
  String getText();

  default String getText(TextRange range) {
    return range.substring(getText());
  }

  default int getTextLength() {
    return getText().length();
  }

  /** The number of lines; 0 for an empty document. */
  default int getLineCount() {
    final String text = getText();
    return text.isEmpty() ? 0 : (int) text.chars().filter(c -> c == '\n').count() + 1;
  }

  default int getLineNumber(int offset) {
    return (int) getText().substring(0, offset).chars().filter(c -> c == '\n').count();
  }

  default int getLineStartOffset(int line) {
    int offset = 0;
    for (int i = 0; i < line; i++) {
      // Past the last line this stub returns 0 (indexOf gives -1, plus 1), unlike the IDE's
      // document, which throws IndexOutOfBoundsException.
      offset = getText().indexOf('\n', offset) + 1;
    }
    return offset;
  }

  default int getLineEndOffset(int line) {
    final int end = getText().indexOf('\n', getLineStartOffset(line));
    return end < 0 ? getTextLength() : end;
  }

  default int getLineSeparatorLength(int line) {
    return getLineEndOffset(line) < getTextLength() ? 1 : 0;
  }

  void replaceString(int startOffset, int endOffset, CharSequence text);

  default void insertString(int offset, CharSequence text) {
    replaceString(offset, offset, text);
  }

  default void deleteString(int startOffset, int endOffset) {
    replaceString(startOffset, endOffset, "");
  }

  default void setText(CharSequence text) {
    replaceString(0, getTextLength(), text);
  }
}
