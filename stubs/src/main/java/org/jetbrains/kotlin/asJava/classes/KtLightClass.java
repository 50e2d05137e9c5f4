// Stand-in for the IntelliJ platform: a Kotlin PSI type, for compiling only (the stand-in parses no Kotlin).
package org.jetbrains.kotlin.asJava.classes;

import com.intellij.psi.PsiClass;

public interface KtLightClass extends PsiClass {
}
