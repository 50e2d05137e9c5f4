// Stand-in for the IntelliJ platform: class names.
package com.intellij.psi.util;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;

public final class ClassUtil {
  private ClassUtil() {
  }

  /** The binary name, such as a.b.Outer$Inner; null for local and anonymous classes. */
  public static String getJVMClassName(PsiClass psiClass) {
    final PsiClass outer = psiClass.getContainingClass();
    if (outer != null) {
      final String outerName = getJVMClassName(outer);
      return outerName == null || psiClass.getName() == null ? null : outerName + "$" + psiClass.getName();
    }
    return psiClass.getQualifiedName();
  }

  public static PsiClass findPsiClass(PsiManager manager, String name) {
    // Looks the name up as written, so a binary name such as a.b.Outer$Inner is not split at '$'
    // as the platform does.
    return JavaPsiFacade.getInstance(manager.getProject()).findClass(name,
        GlobalSearchScope.allScope(manager.getProject()));
  }

  public static String extractClassName(String qualifiedName) {
    return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
  }

  public static String extractPackageName(String qualifiedName) {
    return qualifiedName.lastIndexOf('.') < 0 ? "" : qualifiedName.substring(0, qualifiedName.lastIndexOf('.'));
  }
}
