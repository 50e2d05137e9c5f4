// Stand-in for the IntelliJ platform: a gutter mark on an element's first line, with its icon and tooltip; the
// gutter shows it through the renderer it creates. Alignment and accessible name are not kept (nothing reads them).
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.Icon;

public class LineMarkerInfo<T extends PsiElement> {
  public final int startOffset;
  private final T element;
  private final Icon icon;
  private final Function<? super T, String> tooltipProvider;

  public LineMarkerInfo(T element, TextRange range, Icon icon, Function<? super T, String> tooltipProvider,
      GutterIconNavigationHandler<T> navigationHandler, GutterIconRenderer.Alignment alignment,
      Supplier<String> accessibleNameProvider) {
    this.element = element;
    this.startOffset = range.getStartOffset();
    this.icon = icon;
    this.tooltipProvider = tooltipProvider;
  }

  public T getElement() {
    return element;
  }

  public String getLineMarkerTooltip() {
    return tooltipProvider == null ? null : tooltipProvider.apply(element);
  }

  public GutterIconRenderer createGutterRenderer() {
    return new LineMarkerGutterIconRenderer<>(this);
  }

  /** The gutter renderer of a line marker: its icon and tooltip; a click does nothing unless told. */
  public static class LineMarkerGutterIconRenderer<T extends PsiElement> extends GutterIconRenderer {
    private final LineMarkerInfo<T> info;

    public LineMarkerGutterIconRenderer(LineMarkerInfo<T> info) {
      this.info = info;
    }

    @Override
    public Icon getIcon() {
      return info.icon;
    }

    @Override
    public String getTooltipText() {
      return info.getLineMarkerTooltip();
    }

    @Override
    public boolean equals(Object other) {
      return other instanceof LineMarkerGutterIconRenderer && ((LineMarkerGutterIconRenderer<?>) other).info == info;
    }

    @Override
    public int hashCode() {
      return Objects.hashCode(info.element);
    }
  }
}
