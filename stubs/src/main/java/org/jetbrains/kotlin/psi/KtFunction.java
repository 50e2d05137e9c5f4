// Stand-in for the IntelliJ platform: a Kotlin PSI type, for compiling only (the stand-in parses no Kotlin).
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElement;

public interface KtFunction extends PsiElement {
}
