// Stand-in for the IntelliJ platform: the code formatter; the stand-in keeps the text as it is.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class CodeStyleManager {
  private static final CodeStyleManager instance = new CodeStyleManager();

  public static CodeStyleManager getInstance(Project project) {
    return instance;
  }

  public PsiElement reformat(PsiElement element) {
    return element;
  }
}
