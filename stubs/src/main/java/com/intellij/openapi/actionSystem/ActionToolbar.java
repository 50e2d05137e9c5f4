// Stand-in for the IntelliJ platform: a row of buttons, one for each action of a group; a button performs its action
// with the toolbar's target component as the context. The buttons show as the actions' update decides (icon, text as
// the tooltip, visible, enabled), as the IDE updates its toolbars: at once, then every half second while a display
// shows them.
package com.intellij.openapi.actionSystem;

import com.intellij.ide.DataManager;

import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

public final class ActionToolbar {
  private final JPanel component = new JPanel();
  private final String place;
  private final Map<JButton, AnAction> buttons = new LinkedHashMap<>();
  private JComponent target = component;

  ActionToolbar(String place, DefaultActionGroup group, boolean horizontal) {
    this.place = place;
    component.setLayout(horizontal ? new FlowLayout(FlowLayout.LEFT) : new BoxLayout(component, BoxLayout.Y_AXIS));
    component.putClientProperty(ActionToolbar.class, this);
    for (AnAction action : group.getChildActions()) {
      final JButton button = new JButton();
      button.addActionListener(e -> {
        final AnActionEvent event = event(action);
        if (event.getPresentation().isEnabled()) {
          action.actionPerformed(event);
        }
      });
      buttons.put(button, action);
      component.add(button);
    }
    updateActionsImmediately();
    if (!GraphicsEnvironment.isHeadless()) {
      new Timer(500, e -> updateActionsImmediately()).start();
    }
  }

  private AnActionEvent event(AnAction action) {
    final AnActionEvent event = AnActionEvent.createFromAnAction(action, null, place,
        DataManager.getInstance().getDataContext(target));
    action.update(event);
    return event;
  }

  /** Shows each button as its action's update decides now. */
  public void updateActionsImmediately() {
    buttons.forEach((button, action) -> {
      final Presentation presentation = event(action).getPresentation();
      button.setToolTipText(presentation.getText());
      button.setIcon(presentation.getIcon());
      button.setVisible(presentation.isVisible());
      button.setEnabled(presentation.isEnabled());
    });
  }

  public void setTargetComponent(JComponent target) {
    this.target = target;
  }

  public JComponent getComponent() {
    return component;
  }
}
