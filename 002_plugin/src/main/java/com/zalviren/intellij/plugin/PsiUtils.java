package com.zalviren.intellij.plugin;

import com.intellij.psi.PsiMethod;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.jetbrains.kotlin.asJava.LightClassUtil;
import org.jetbrains.kotlin.psi.KtNamedFunction;

public final class PsiUtils {
  // Turns binary nested class names ("B$A") into dotted names ("B.A").
  public static String toDottedName(String name) {
    return name.replaceAll("\\$", "\\.");
  }

  public static List<String> toDottedNames(List<String> names) {
    return names.stream().map(PsiUtils::toDottedName).collect(Collectors.toList());
  }

  // light methods are the Psi kotlin methods translated to psiMethods
  @Nullable
  public static PsiMethod findLightMethod(@Nullable KtNamedFunction ktFunction) {
    if  (ktFunction == null) {
      return null;
    } else {
      List lst;
      if (!(lst = LightClassUtil.INSTANCE.getLightClassMethods(ktFunction)).isEmpty()) {
        return (PsiMethod)((List)lst).get(0);
      }
    }
    return null;
  }
}
