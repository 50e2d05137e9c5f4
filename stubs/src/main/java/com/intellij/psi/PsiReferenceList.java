// Stand-in for the IntelliJ platform: a list of type references (extends, implements, throws).
package com.intellij.psi;

public interface PsiReferenceList extends PsiElement {
}
