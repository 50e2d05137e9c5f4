// Stand-in for the IntelliJ platform: finds the module of a file or element.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

public class ModuleUtil {
  public static Module findModuleForFile(VirtualFile file, Project project) {
    return file == null ? null : ProjectFileIndex.SERVICE.getInstance(project).getModuleForFile(file);
  }

  public static Module findModuleForPsiElement(PsiElement element) {
    return findModuleForFile(PsiUtilCore.getVirtualFile(element), element.getProject());
  }
}
