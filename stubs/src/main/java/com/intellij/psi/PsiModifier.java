// Stand-in for the IntelliJ platform: the names of the modifiers.
package com.intellij.psi;

public interface PsiModifier {
  String PRIVATE = "private";
}
