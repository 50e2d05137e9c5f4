// Stand-in for the IntelliJ platform: a file declaring classes.
package com.intellij.psi;

public interface PsiClassOwner extends PsiFile {
  PsiClass[] getClasses();

  String getPackageName();
}
