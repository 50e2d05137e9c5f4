// Stand-in for the IntelliJ platform: finds classes and packages in the sources of the project's modules.
package com.intellij.psi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Arrays;

import standin.JavaModule;
import standin.JavaPackage;

public class JavaPsiFacade {
  private final Project project;

  private JavaPsiFacade(Project project) {
    this.project = project;
  }

  public static JavaPsiFacade getInstance(Project project) {
    return new JavaPsiFacade(project);
  }

  /** The class of this qualified name (a.b.Outer.Inner) in a source file of the scope. */
  public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
    final String[] names = qualifiedName.replace('$', '.').split("\\.");
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (VirtualFile root : ((JavaModule) module).sourceRoots(true)) {
        for (int i = 0; i < names.length; i++) {
          final VirtualFile source = root.findFileByRelativePath(
              String.join("/", Arrays.copyOf(names, i + 1)) + ".java");
          if (source != null && scope.contains(source)) {
            final PsiClass found = find(((PsiJavaFile) PsiManager.getInstance(project).findFile(source)).getClasses(),
                names, i);
            if (found != null) {
              return found;
            }
          }
        }
      }
    }
    return null;
  }

  private static PsiClass find(PsiClass[] classes, String[] names, int index) {
    for (PsiClass psiClass : classes) {
      if (names[index].equals(psiClass.getName())) {
        return index == names.length - 1 ? psiClass : find(psiClass.getInnerClasses(), names, index + 1);
      }
    }
    return null;
  }

  /** The package of this name, if a source root holds its directory. */
  public PsiPackage findPackage(String qualifiedName) {
    final JavaPackage found = new JavaPackage(project, qualifiedName);
    return qualifiedName.isEmpty() || !found.directories().isEmpty() ? found : null;
  }
}
