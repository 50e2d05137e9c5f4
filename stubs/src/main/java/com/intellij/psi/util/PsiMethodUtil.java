// Stand-in for the IntelliJ platform: method helpers.
package com.intellij.psi.util;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.intellij.psi.PsiMethod;

import standin.JavaPsi;

public final class PsiMethodUtil {
  private PsiMethodUtil() {
  }

  /** Whether this is a public static void main(String[]) method. */
  public static boolean isMainMethod(PsiMethod method) {
    final Node node = ((JavaPsi) method).node();
    if (!(node instanceof MethodDeclaration) || !"main".equals(method.getName())
        || !method.hasModifierProperty("public") || !method.hasModifierProperty("static")) {
      return false;
    }
    final MethodDeclaration declaration = (MethodDeclaration) node;
    final Parameter parameter = declaration.getParameters().size() == 1 ? declaration.getParameter(0) : null;
    // Matches the type as written, not resolved, so any class named String passes here, unlike the
    // platform.
    return declaration.getType().isVoidType() && parameter != null && parameter.getType().asString()
        .replace(" ", "").matches("(java\\.lang\\.)?String" + (parameter.isVarArgs() ? "" : "\\[]"));
  }
}
