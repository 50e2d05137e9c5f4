/*
 * Gathers the PSI elements an IDE action is aimed at and reduces them to telemetry element types.
 * collectSelectedElements runs on the event dispatch thread and chooses a source. Without an
 * editor it takes the explicitly selected elements or the classes of the selected Java or Kotlin
 * file. With an editor it maps each selection range to the methods or classes it touches via
 * collectMatchingElements and collectInRange, turning Kotlin functions and classes into light Java
 * elements. toElementTypes then turns the list into an ElementTypes.
 */
package com.zalviren.intellij.plugin.telemetry;

import com.zalviren.intellij.plugin.PsiUtils;
import com.zalviren.intellij.plugin.util.ResultHolder;
import com.zalviren.intellij.plugin.util.ThreadingUtils;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JComponent;

import org.jetbrains.kotlin.asJava.LightClassUtilsKt;
import org.jetbrains.kotlin.psi.KtClass;
import org.jetbrains.kotlin.psi.KtFile;
import org.jetbrains.kotlin.psi.KtNamedFunction;

public final class PsiElementCollector {

  private final DataManager dataManager;

  public PsiElementCollector(DataManager dataManager) {
    this.dataManager = dataManager;
  }

  public final List<PsiElement> collectSelectedElements(AnActionEvent event) {
    // The holder lets the lambda hand back its list; invokeAndWait blocks until the lambda
    // finishes, so value is set by the return below.
    ResultHolder<List<PsiElement>> result = new ResultHolder<>();
    ApplicationManager.getApplication()
        .invokeAndWait(
            () -> {
              final Editor editor = event.getData(CommonDataKeys.EDITOR);
              final List<PsiElement> elements = new ArrayList<>();
              if (editor == null) {
                // Without an editor, explicitly selected elements win; otherwise all classes of a
                // Java or Kotlin file are used, and any other file type yields an empty list.
                PsiElement[] psiElements = event.getData(LangDataKeys.PSI_ELEMENT_ARRAY);
                if (psiElements != null) {
                  elements.addAll(Arrays.asList(psiElements));
                } else {
                  final PsiFile psiFile = event.getData(LangDataKeys.PSI_FILE);
                  if (psiFile instanceof PsiJavaFile) {
                    elements.addAll(Arrays.asList(((PsiJavaFile) psiFile).getClasses()));
                  } else if (psiFile instanceof KtFile) {
                    elements.addAll(Arrays.asList(((KtFile) psiFile).getClasses()));
                  }
                }
              } else {
                JComponent component = editor.getComponent();
                final PsiFile psiFile =
                    ThreadingUtils.computeOnDispatchThread(
                        ApplicationManager.getApplication(),
                        () -> dataManager.getDataContext(component).getData(LangDataKeys.PSI_FILE));
                if (psiFile == null) {
                  elements.addAll(Collections.emptyList());
                } else if (psiFile instanceof KtFile) {
                  // Kotlin functions and classes are converted to light Java methods and classes
                  // so toElementTypes can classify them; elements without a light counterpart, and
                  // any null match, are dropped.
                  elements.addAll(
                      collectMatchingElements(
                              editor, psiFile, KtNamedFunction.class, KtClass.class)
                          .stream()
                          .map(
                              element -> {
                                if (element instanceof KtNamedFunction) {
                                  return PsiUtils.findLightMethod((KtNamedFunction) element);
                                } else if (element instanceof KtClass) {
                                  return LightClassUtilsKt.toLightClass((KtClass) element);
                                }
                                return null;
                              })
                          .filter(Objects::nonNull)
                          .collect(Collectors.toList()));
                } else {
                  // Java files need no conversion; methods are preferred over classes.
                  elements.addAll(
                      collectMatchingElements(
                          editor, psiFile, PsiMethod.class, PsiClass.class));
                }
              }
              result.value = elements;
            });
    return result.value;
  }

  public final ElementTypes toElementTypes(
      Collection<PsiElement> elements) {
    return new ElementTypes(
        elements.stream()
            .map(ElementTypes.ElementType::fromPsiElement)
            .collect(Collectors.toList()));
  }

  // A selection covering the whole file, or matching nothing, yields the file's top-level elements.
  private List<PsiElement> collectMatchingElements(
      Editor editor,
      PsiFile psiFile,
      Class<? extends PsiElement> preferredType,
      Class<? extends PsiElement> alternativeType) {

    final List<Pair<Integer, Integer>> ranges = getBlockSelectionRanges(editor);
    // A single range from 0 to the file's text length, as after selecting all, short-circuits to
    // the file's top-level classes.
    if (ranges.size() == 1
        && ranges.get(0).first == 0
        && ranges.get(0).second == psiFile.getTextLength()) {
      return PsiTreeUtil.getChildrenOfTypeAsList(psiFile, alternativeType);
    }
    Set<PsiElement> foundMatches = new HashSet<>();
    for (Pair<Integer, Integer> range : ranges) {
      foundMatches.addAll(collectInRange(range, psiFile, preferredType, alternativeType));
    }

    // A lone null match means every scanned offset lay outside any method or class, for example in
    // the import list.
    if (foundMatches.isEmpty() || (foundMatches.size() == 1 && foundMatches.toArray()[0] == null)) {
      return PsiTreeUtil.getChildrenOfTypeAsList(psiFile, alternativeType);
    }

    // Methods win over classes: a selection touching a class header and one method yields just
    // that method.
    List<PsiElement> elements =
        foundMatches.stream()
            .filter(preferredType::isInstance)
            .collect(Collectors.toList());

    if (elements.isEmpty()) {
      // No method matched, so the enclosing classes are returned, possibly alongside a null entry.
      return new ArrayList<>(foundMatches);
    }
    return elements;
  }

  // Finds the first and last preferred elements in the range and adds every preferred element between them.
  private static Set<PsiElement> collectInRange(
      Pair<Integer, Integer> range,
      PsiFile psiFile,
      Class<? extends PsiElement> preferredType,
      Class<? extends PsiElement> alternativeType) {
    Set<PsiElement> foundMatches = new HashSet<>();
    // Defaults to the range end so the backward scan below does nothing when the forward scan
    // finds no method.
    int lastStartOffset = range.second;
    List<PsiElement> boundaries = new ArrayList<>();
    // Scans forward from the range start, recording the enclosing method or class at each offset,
    // and stops at the first method.
    for (int offset = range.first; offset <= range.second; offset++) {
      PsiElement element =
          PsiTreeUtil.getParentOfType(
              psiFile.findElementAt(offset), preferredType, alternativeType);
      foundMatches.add(element);
      if (preferredType.isInstance(element)) {
        lastStartOffset = offset;
        boundaries.add(element);
        break;
      }
    }
    // Scans backward from the range end down to just past the first method and stops at the last
    // method found; that method becomes a boundary only when it differs from the first.
    for (int offset = range.second; offset > lastStartOffset; offset--) {
      PsiElement element =
          PsiTreeUtil.getParentOfType(psiFile.findElementAt(offset), preferredType);
      if (element != null) {
        if (!foundMatches.contains(element)) {
          foundMatches.add(element);
          boundaries.add(element);
        }
        break;
      }
    }
    // With two distinct boundaries, the methods strictly between them in the file's traversal
    // order are added: for methods A, B, C, D with boundaries A and D, B and C are added.
    if (boundaries.size() == 2) {
      List<PsiElement> allChildren = new ArrayList<>(PsiTreeUtil.findChildrenOfType(psiFile, preferredType));
      int firstBoundary = allChildren.indexOf(boundaries.get(0));
      int secondBoundary = allChildren.indexOf(boundaries.get(1));
      foundMatches.addAll(allChildren.subList(firstBoundary + 1, secondBoundary));
    }
    return foundMatches;
  }

  private static List<Pair<Integer, Integer>> getBlockSelectionRanges(Editor editor) {
    SelectionModel selection = editor.getSelectionModel();
    // Starts and ends are paired by index into one range each.
    int[] starts = selection.getBlockSelectionStarts();
    int[] ends = selection.getBlockSelectionEnds();

    List<Pair<Integer, Integer>> ranges = new ArrayList<>();
    for (int i = 0; i < starts.length; i++) {
      ranges.add(Pair.create(starts[i], ends[i]));
    }
    return ranges;
  }
}
