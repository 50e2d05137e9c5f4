// Stand-in for the IntelliJ platform: the event an action is updated and performed with.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import java.awt.event.InputEvent;

public class AnActionEvent {
  private final InputEvent inputEvent;
  private final DataContext dataContext;
  private final String place;
  private final Presentation presentation;

  public AnActionEvent(InputEvent inputEvent, DataContext dataContext, String place,
      Presentation presentation, ActionManager actionManager, int modifiers) {
    this.inputEvent = inputEvent;
    this.dataContext = dataContext;
    this.place = place;
    this.presentation = presentation;
  }

  /** An event for this action in this context, as the IDE makes one when the user invokes it. */
  public static AnActionEvent createFromAnAction(AnAction action, InputEvent inputEvent, String place,
      DataContext dataContext) {
    return new AnActionEvent(inputEvent, dataContext, place, action.getTemplatePresentation().clone(),
        ActionManager.getInstance(), 0);
  }

  public InputEvent getInputEvent() {
    return inputEvent;
  }

  public Project getProject() {
    return getData(CommonDataKeys.PROJECT);
  }

  public <T> T getData(DataKey<T> key) {
    return dataContext.getData(key);
  }

  public DataContext getDataContext() {
    return dataContext;
  }

  public String getPlace() {
    return place;
  }

  public Presentation getPresentation() {
    return presentation;
  }
}
