// Stand-in for the IntelliJ platform: an action the user performs from a menu, toolbar or notification.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.PossiblyDumbAware;

import javax.swing.Icon;

/**
 * Holds only a template presentation, without the shortcut set the platform's AnAction also keeps.
 */
public abstract class AnAction implements PossiblyDumbAware {
  private final Presentation templatePresentation = new Presentation();

  protected AnAction() {
  }

  protected AnAction(String text) {
    templatePresentation.setText(text);
  }

  protected AnAction(String text, String description, Icon icon) {
    templatePresentation.setText(text);
    templatePresentation.setDescription(description);
    templatePresentation.setIcon(icon);
  }

  public final Presentation getTemplatePresentation() {
    return templatePresentation;
  }

  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.EDT;
  }

  public void update(AnActionEvent e) {
  }

  public abstract void actionPerformed(AnActionEvent e);
}
