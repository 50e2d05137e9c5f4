// Stand-in for the IntelliJ platform: a Java package, over the directories of the source roots.
package com.intellij.psi;

import com.intellij.psi.search.GlobalSearchScope;

public interface PsiPackage extends PsiElement {
  String getName();

  String getQualifiedName();

  PsiClass[] getClasses();

  PsiClass[] getClasses(GlobalSearchScope scope);

  PsiPackage[] getSubPackages();

  PsiPackage[] getSubPackages(GlobalSearchScope scope);
}
