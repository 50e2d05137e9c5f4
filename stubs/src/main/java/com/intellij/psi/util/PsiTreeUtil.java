// Stand-in for the IntelliJ platform: walks the PSI tree.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public final class PsiTreeUtil {
  private PsiTreeUtil() {
  }

  /** The nearest strict ancestor of one of these types, up to the file. */
  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<? extends T>... types) {
    if (element == null || element instanceof PsiFile) {
      return null;
    }
    for (PsiElement parent = element.getParent(); parent != null; parent = parent.getParent()) {
      for (Class<? extends T> type : types) {
        if (type.isInstance(parent)) {
          return type.cast(parent);
        }
      }
      if (parent instanceof PsiFile) {
        return null;
      }
    }
    return null;
  }

  /** Every descendant of the type, in the order of the text. */
  public static <T extends PsiElement> Collection<T> findChildrenOfType(PsiElement element, Class<? extends T> type) {
    final List<T> found = new ArrayList<>();
    if (element != null) {
      for (PsiElement child : element.getChildren()) {
        if (type.isInstance(child)) {
          found.add(type.cast(child));
        }
        found.addAll(findChildrenOfType(child, type));
      }
    }
    return found;
  }

  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement element, Class<? extends T> type) {
    return element == null ? new ArrayList<>()
        : Arrays.stream(element.getChildren()).filter(type::isInstance).map(type::cast).collect(Collectors.toList());
  }
}
