// Stand-in for the IntelliJ platform: an icon in the editor's gutter, its tooltip and its click actions.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.PossiblyDumbAware;

import javax.swing.Icon;

public abstract class GutterIconRenderer implements PossiblyDumbAware {
  public abstract Icon getIcon();

  public String getTooltipText() {
    return null;
  }

  @Override
  public abstract boolean equals(Object other);

  @Override
  public abstract int hashCode();

  /** The action a left click performs; null for none. */
  public AnAction getClickAction() {
    return null;
  }

  public AnAction getRightButtonClickAction() {
    return null;
  }

  /** Where the icon stands in the gutter. */
  public enum Alignment {
    RIGHT
  }
}
