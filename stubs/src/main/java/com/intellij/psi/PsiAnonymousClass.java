// Stand-in for the IntelliJ platform: an anonymous class.
package com.intellij.psi;

public interface PsiAnonymousClass extends PsiClass {
}
