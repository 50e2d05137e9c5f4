/*
 * Decides whether two PSI trees have the same shape and text while ignoring white space and
 * comments. Leaf tokens and type elements are compared by text, and a fixed set of composite kinds
 * is compared by recursing over their non-blank, non-comment children in order; any element kind
 * outside these groups is reported as unequal.
 */
package com.zalviren.intellij.plugin.core;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationParameterList;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiExpressionList;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiReferenceParameterList;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeParameterList;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.PsiWhiteSpace;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;

import com.zalviren.cover.logging.LoggerFactory2;

public class PsiStructureComparator {
  private static final Logger logger = LoggerFactory2.getLogger(PsiStructureComparator.class);

  /**
   * Performs equality with respect to structure rather than objects:
   * ignores inherent information about position - for example, comments or white space.
   */
  @SuppressWarnings({"unchecked", "rawTypes"})
  public static <T extends PsiElement> boolean structurallyEqual(T arg1, T arg2) {
    // Both arguments must be non-null; differing runtime classes end the comparison at once, so
    // the later checks only need to test the kind of arg1.
    if (!arg1.getClass().equals(arg2.getClass())) {
      return false;
    }

    // White space and comments carry no structure
    if (arg1 instanceof PsiWhiteSpace || arg1 instanceof PsiComment) {
      return true;
    }

    if (arg1 instanceof PsiJavaToken || arg1 instanceof PsiTypeElement) {
      // Two tokens are equal if of the same type and having the same text
      return arg1.getText().equals(arg2.getText());
    }

    // For example, int x = 1; and int  x=1; give the same significant children, because the
    // spacing is filtered out before the children are paired.
    if (arg1 instanceof
        PsiAnnotation
        || arg1 instanceof PsiAnnotationParameterList
        || arg1 instanceof PsiCodeBlock
        || arg1 instanceof PsiExpression
        || arg1 instanceof PsiExpressionList
        || arg1 instanceof PsiJavaCodeReferenceElement
        || arg1 instanceof PsiMethod
        || arg1 instanceof PsiModifierList
        || arg1 instanceof PsiParameterList
        || arg1 instanceof PsiReferenceList
        || arg1 instanceof PsiReferenceParameterList
        || arg1 instanceof PsiStatement
        || arg1 instanceof PsiTypeParameterList
        || arg1 instanceof PsiVariable) {

      // Compare children recursively
      List<PsiElement> children1 = significantChildren(arg1.getChildren());
      List<PsiElement> children2 = significantChildren(arg2.getChildren());

      // Differing counts of significant children, such as a method with two parameters against one
      // with three, mean unequal.
      if (children1.size() != children2.size()) {
        return false;
      }

      // Compare exact children - for example, comparing a list of fields with a list of annotations should fail
      for (int i = 0; i < children1.size(); i++) {
        PsiElement child1 = children1.get(i);
        PsiElement child2 = children2.get(i);

        // Children are paired strictly by position, so the same children in a different order
        // compare unequal.
        if (child1.getClass() != child2.getClass()) {
          return false;
        }

        if (!structurallyEqual(child1, child2)) {
          return false;
        }
      }

      return true;
    }

    arg1.getClass().getSimpleName();
    // Element kinds not listed above, such as a whole Java file, are never judged equal, not even
    // to an identical copy.
    return false;
  }

  private static List<PsiElement> significantChildren(PsiElement[] children) {
    return Arrays.stream(children)
        .filter(c -> !(c instanceof PsiWhiteSpace || c instanceof PsiComment))
        .collect(Collectors.toList());
  }
}
