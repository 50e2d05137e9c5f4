// Stand-in for the IntelliJ platform: the Java view of Kotlin functions; the stand-in parses no Kotlin, so there are
// no Kotlin functions to view.
package org.jetbrains.kotlin.asJava;

import com.intellij.psi.PsiMethod;

import java.util.List;

import org.jetbrains.kotlin.psi.KtFunction;

public final class LightClassUtil {
  public static final LightClassUtil INSTANCE = new LightClassUtil();

  public List<PsiMethod> getLightClassMethods(KtFunction function) {
    return List.of();
  }
}
