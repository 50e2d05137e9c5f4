// Stand-in for the IntelliJ platform: gives the gutter mark of a PSI element, or null; the host asks it for each
// element of a file (codeInsight.lineMarkerProvider in plugin.xml).
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

public interface LineMarkerProvider {
  LineMarkerInfo<?> getLineMarkerInfo(PsiElement element);
}
