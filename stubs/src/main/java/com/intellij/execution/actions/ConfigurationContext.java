// Stand-in for the IntelliJ platform: where the user asks to run something (an editor's caret or a project-view
// selection): its module and the element there.
package com.intellij.execution.actions;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class ConfigurationContext {
  private final DataContext dataContext;

  public ConfigurationContext(DataContext dataContext) {
    this.dataContext = dataContext;
  }

  public Project getProject() {
    return dataContext.getData(CommonDataKeys.PROJECT);
  }

  public Module getModule() {
    return dataContext.getData(LangDataKeys.MODULE);
  }

  public PsiElement getPsiLocation() {
    return dataContext.getData(CommonDataKeys.PSI_ELEMENT);
  }

  public DataContext getDataContext() {
    return dataContext;
  }
}
