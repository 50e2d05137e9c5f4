// Stand-in for the IntelliJ platform: what a click on a gutter icon without a click action does.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

import java.awt.event.MouseEvent;

public interface GutterIconNavigationHandler<T extends PsiElement> {
  void navigate(MouseEvent event, T element);
}
