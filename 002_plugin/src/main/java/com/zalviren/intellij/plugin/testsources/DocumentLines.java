/*
 * Presents an IntelliJ Document as a mutable list of its lines, so list-based code can edit the
 * document text directly. get returns a line without its separator. add inserts the text followed
 * by a newline at the start of the given line. remove deletes a line together with its separator.
 */
package com.zalviren.intellij.plugin.testsources;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;

import java.util.AbstractList;

/**
 * A {@link java.util.List} wrapper around {@link Document}, giving access to the document lines.
 */
final class DocumentLines extends AbstractList<String> {
  private final Document document;

  DocumentLines(Document document) {
    this.document = document;
  }

  @Override
  public final int size() {
    // always have at least one (unterminated) line for inserting
    return Math.max(1, this.document.getLineCount());
  }

  @Override
  public final void add(int index, String string) {
    int n = this.document.getLineCount();
    int startOffset = 0;

    // An empty document still counts as one line in size(), so index 1 means after that line: a
    // newline goes in first and the new line follows it.
    if (n == 0 && index == 1) {
      // document is empty but already *has* one (unterminated) line -> don't insert at 0
      this.document.insertString(startOffset, "\n");
      startOffset += this.document.getLineSeparatorLength(0);
    } else if (index != 0 && n != 0) {
      if (index < n) {
        startOffset = this.document.getLineStartOffset(index);
      } else {
        startOffset = this.document.getTextLength();
      }
    }

    // Inserting the newline and then the text at the same offset puts the text in front of the
    // newline, e.g. add(1, "x") on "a\nb" gives "a\nx\nb".
    this.document.insertString(startOffset, "\n");
    this.document.insertString(startOffset, string);
  }

  @Override
  public final String get(int index) {
    int startOffset = this.document.getLineStartOffset(index);
    int endOffset = this.document.getLineEndOffset(index);

    return this.document.getText(TextRange.create(startOffset, endOffset));
  }

  @Override
  public final String remove(int index) {
    if (this.document.getLineCount() == 0) {
      if (index == 0) {
        return null;
      } else {
        throw new IndexOutOfBoundsException("Index out of range: " + index);
      }
    }

    int startOffset = this.document.getLineStartOffset(index);
    int endOffset = this.document.getLineEndOffset(index);
    int lineSeparatorLength = this.document.getLineSeparatorLength(index);

    this.document.deleteString(startOffset, endOffset + lineSeparatorLength);

    return null;
  }
}
