package com.zalviren.intellij.plugin.deletetests.icons;

import javax.swing.Icon;

/** Represents a type of icon and its associated hint for deleting tests. */
public final class DeleteTestIconType {
  private final String hint;
  private final DeleteTestIcon icon;

  public DeleteTestIconType(DeleteTestIcon icon, String hint) {
    this.icon = icon;
    this.hint = hint;
  }

  public final String getHint() {
    return this.hint;
  }

  public final Icon getIcon() {
    return icon.icon();
  }

  @Override public final String toString() {
    return "DeleteTestIconType, showing icon " + this.icon + " with hint \"" + this.hint + "\"";
  }
}
