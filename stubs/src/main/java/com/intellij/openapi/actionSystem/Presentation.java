// Stand-in for the IntelliJ platform: how an action shows (text, description, enabled, visible).
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public final class Presentation {
  private String text;
  private String description;
  private Icon icon;
  private boolean enabled = true;
  private boolean visible = true;

  public Presentation() {
  }

  public Presentation(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  /**
   * Text is kept as given. The platform instead treats an underscore or ampersand as a mnemonic
   * marker and drops it from getText.
   */
  public void setText(String text) {
    this.text = text;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Icon getIcon() {
    return icon;
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setEnabledAndVisible(boolean enabled) {
    this.enabled = enabled;
    this.visible = enabled;
  }

  public Presentation clone() {
    final Presentation copy = new Presentation(text);
    copy.description = description;
    copy.icon = icon;
    copy.enabled = enabled;
    copy.visible = visible;
    return copy;
  }
}
