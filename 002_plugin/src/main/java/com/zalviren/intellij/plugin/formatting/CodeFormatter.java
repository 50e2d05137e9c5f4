/*
 * Reformats a PSI file using the project's code style settings, through the project's
 * CodeStyleManager.
 */
package com.zalviren.intellij.plugin.formatting;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;

/** Reformats files using the project's code style. */
public final class CodeFormatter {
  private final CodeStyleManager styleManager;

  public CodeFormatter(final Project project) {
    this.styleManager = CodeStyleManager.getInstance(project);
  }

  public final void reformat(final PsiFile file) {
    // Running inside WriteCommandAction supplies the write lock that formatting edits require and
    // makes the reformat a single undoable command. For a PsiFile, getContainingFile returns the
    // file itself.
    WriteCommandAction.runWriteCommandAction(
        file.getProject(),
        (Computable<PsiElement>) () -> styleManager.reformat(file.getContainingFile()));
  }
}
