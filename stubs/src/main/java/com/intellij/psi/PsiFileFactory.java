// Stand-in for the IntelliJ platform: makes the PSI of a text that is in no file.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;

import standin.JavaFile;
import standin.TextDocument;

public class PsiFileFactory {
  private final Project project;

  private PsiFileFactory(Project project) {
    this.project = project;
  }

  public static PsiFileFactory getInstance(Project project) {
    return new PsiFileFactory(project);
  }

  public PsiFile createFileFromText(String name, Language language, CharSequence text) {
    return new JavaFile(project, null, new TextDocument(text, null), name);
  }
}
