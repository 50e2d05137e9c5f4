// Stand-in for the IntelliJ platform: a highlighted line of a document.
package com.intellij.openapi.editor.markup;

import java.awt.Color;

public interface RangeHighlighter {
  void setErrorStripeMarkColor(Color color);

  void setGutterIconRenderer(GutterIconRenderer renderer);
}
