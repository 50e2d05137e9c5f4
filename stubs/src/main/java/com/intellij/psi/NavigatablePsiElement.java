// Stand-in for the IntelliJ platform: an element one can navigate to.
package com.intellij.psi;

public interface NavigatablePsiElement extends PsiElement {
}
