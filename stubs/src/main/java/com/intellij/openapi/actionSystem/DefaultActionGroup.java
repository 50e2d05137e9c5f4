// Stand-in for the IntelliJ platform: a list of actions (a toolbar's or menu's).
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

public class DefaultActionGroup {
  private final List<AnAction> actions = new ArrayList<>();

  public void add(AnAction action) {
    actions.add(action);
  }

  public List<AnAction> getChildActions() {
    return actions;
  }
}
