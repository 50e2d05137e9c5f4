// Stand-in for the IntelliJ platform: a row of buttons, one for each action of a group; a button performs its action
// with the toolbar's target component as the context, and shows as the action's update decides.
package com.intellij.openapi.actionSystem;

import com.intellij.ide.DataManager;

import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class ActionToolbar {
  private final JPanel component = new JPanel();
  private JComponent target = component;

  ActionToolbar(String place, DefaultActionGroup group, boolean horizontal) {
    component.setLayout(horizontal ? new FlowLayout(FlowLayout.LEFT) : new BoxLayout(component, BoxLayout.Y_AXIS));
    for (AnAction action : group.getChildActions()) {
      final JButton button = new JButton(action.getTemplatePresentation().getText(),
          action.getTemplatePresentation().getIcon());
      button.addActionListener(e -> {
        final AnActionEvent event = AnActionEvent.createFromAnAction(action, null, place,
            DataManager.getInstance().getDataContext(target));
        action.update(event);
        if (event.getPresentation().isEnabled()) {
          action.actionPerformed(event);
        }
      });
      component.add(button);
    }
  }

  public void setTargetComponent(JComponent target) {
    this.target = target;
  }

  public JComponent getComponent() {
    return component;
  }
}
