// Stand-in for the IntelliJ platform: a pattern of Java PSI elements: an element of its type that meets each
// condition added to it.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;

import java.util.function.Predicate;

public class PsiJavaElementPattern<T extends PsiElement, Self extends PsiJavaElementPattern<T, Self>>
    implements ElementPattern<T> {
  private final Class<T> type;
  private Predicate<T> condition = element -> true;

  protected PsiJavaElementPattern(Class<T> type) {
    this.type = type;
  }

  @Override
  public boolean accepts(Object object) {
    return type.isInstance(object) && condition.test(type.cast(object));
  }

  /** The element, or one of its parents, matches the pattern. */
  public Self inside(ElementPattern<? extends PsiElement> pattern) {
    return with(element -> {
      for (PsiElement node = element; node != null; node = node.getParent()) {
        if (pattern.accepts(node)) {
          return true;
        }
      }
      return false;
    });
  }

  @SuppressWarnings("unchecked")
  protected Self with(Predicate<T> more) {
    condition = condition.and(more);
    return (Self) this;
  }

  /** A pattern of elements of one type. */
  public static class Capture<T extends PsiElement> extends PsiJavaElementPattern<T, Capture<T>> {
    public Capture(Class<T> type) {
      super(type);
    }
  }
}
