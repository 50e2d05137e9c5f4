/*
 * Classifies PSI elements as method, class, package or unknown and holds the resulting set for
 * telemetry. The constructor normalizes the input into a sorted set. toString joins the enum's
 * telemetry labels with commas, and equality and hashing follow that set, so instances built from
 * different lists with the same known types compare equal.
 */
package com.zalviren.intellij.plugin.telemetry;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.impl.file.PsiJavaDirectoryImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public final class ElementTypes {
  /**
   * A TreeSet orders by enum declaration order, so toString gives METHOD before CLASS before
   * PACKAGE, e.g. "Method,Class" whatever the input order.
   */
  private final SortedSet<ElementType> types;

  public ElementTypes(Collection<ElementType> types) {

    // UNKNOWN survives only when nothing else is present: [UNKNOWN, METHOD] becomes {METHOD},
    // while an empty collection becomes {UNKNOWN}.
    if (types.stream().anyMatch(t -> t != ElementType.UNKNOWN)) {
      this.types =
          types.stream()
              .filter(t -> t != ElementType.UNKNOWN)
              .collect(Collectors.toCollection(TreeSet::new));
    } else {
      this.types = new TreeSet<>(Collections.singleton(ElementType.UNKNOWN));
    }
  }

  public final Set<ElementType> getTypes() {
    // Returns a fresh copy in sorted order, so callers cannot change this instance.
    return new LinkedHashSet<>(types);
  }

  @Override
  public final String toString() {
    return types.stream().map(Objects::toString).collect(Collectors.joining(","));
  }

  @Override
  public final boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (getClass() != o.getClass()) {
      return false;
    }
    final ElementTypes other = (ElementTypes) o;
    return this.types.equals(other.types);
  }

  @Override
  public final int hashCode() {
    return Objects.hashCode(this.types);
  }

  public enum ElementType {
    METHOD("Method"),
    CLASS("Class"),
    PACKAGE("Package"),
    UNKNOWN("Unknown");

    private final String forTelemetry;

    ElementType(String forTelemetry) {
      this.forTelemetry = forTelemetry;
    }

    @Override
    public final String toString() {
      return forTelemetry;
    }

    public static ElementType fromPsiElement(PsiElement element) {
      if (element instanceof PsiMethod) {
        return METHOD;
      } else if (element instanceof PsiClass) {
        return CLASS;
      } else if (element instanceof PsiPackage || element instanceof PsiJavaDirectoryImpl) {
        return PACKAGE;
      }
      return UNKNOWN;
    }
  }
}
