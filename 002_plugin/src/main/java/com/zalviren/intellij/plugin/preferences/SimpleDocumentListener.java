package com.zalviren.intellij.plugin.preferences;

import java.util.function.Consumer;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A {@link DocumentListener} that hands every change of a text field, whatever its kind, to
 * {@link #documentChanged(DocumentEvent)}.
 */
public abstract class SimpleDocumentListener implements DocumentListener {

  public abstract void documentChanged(DocumentEvent documentEvent);

  /** A listener that hands every change to the consumer. */
  public static DocumentListener of(final Consumer<DocumentEvent> consumer) {
    return new SimpleDocumentListener() {
      @Override
      public void documentChanged(final DocumentEvent documentEvent) {
        consumer.accept(documentEvent);
      }
    };
  }

  @Override
  public void insertUpdate(final DocumentEvent e) {
    documentChanged(e);
  }

  @Override
  public void removeUpdate(final DocumentEvent e) {
    documentChanged(e);
  }

  @Override
  public void changedUpdate(final DocumentEvent e) {
    documentChanged(e);
  }
}
