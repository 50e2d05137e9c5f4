// Stand-in for the IntelliJ platform: an icon in the editor's gutter, its tooltip and what a click on it performs.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.PossiblyDumbAware;

import javax.swing.Icon;

public abstract class GutterIconRenderer implements PossiblyDumbAware {
  public abstract Icon getIcon();

  public String getTooltipText() {
    return null;
  }

  /** The action a left click performs; null for none. */
  public AnAction getClickAction() {
    return null;
  }

  @Override
  public abstract boolean equals(Object other);

  @Override
  public abstract int hashCode();

  /** Where the icon stands in the gutter. */
  public enum Alignment {
    RIGHT
  }
}
