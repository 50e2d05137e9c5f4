/*
 * Supplies "delete test" gutter markers on the name identifiers of methods in project sources.
 * getLineMarkerInfo returns no marker outside project sources or while test-maintenance markers
 * are enabled. In every other case it delegates to createMarker. createMarker accepts only an
 * identifier whose parent is a method. It pairs that method with a MethodDeleteAction backed by a
 * MethodDeleter for the method's project. buildMarker then formats the tooltip hint and creates
 * the marker inside a read action.
 */
package com.zalviren.intellij.plugin.deletetests;

import com.zalviren.intellij.plugin.core.PsiMethodFinder;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.deletetests.icons.DeleteTestIcon;
import com.zalviren.intellij.plugin.deletetests.icons.DeleteTestIconType;
import com.zalviren.intellij.plugin.psi.MethodDeleter;
import com.zalviren.intellij.plugin.testmaintenance.TestMaintenanceMarkerProvider;
import com.intellij.codeInsight.daemon.GutterName;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.codeInsight.daemon.LineMarkerSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMethod;

import java.text.MessageFormat;
import java.util.function.Function;

import javax.annotation.Nullable;
import javax.swing.Icon;

public class DeleteTestMarkerProvider extends LineMarkerProviderDescriptor {

  @Override
  @GutterName
  public String getName() {
    return StringDecryptor.DELETE_TESTS_GUTTER_NAME;
  }

  @Override
  @Nullable
  public Icon getIcon() {
    return DeleteTestIcon.DELETABLE.icon();
  }

  @Override
  @Nullable
  public LineMarkerInfo<?> getLineMarkerInfo(PsiElement psiElement) {
    if (!PsiMethodFinder.isInProjectSources(psiElement)) {
      return null;
    }
    // if test maintenance is enabled, don't show here
    if (LineMarkerSettings.getSettings()
        .isEnabled(new TestMaintenanceMarkerProvider(null, null))) {
      return null;
    }

    return createMarker(psiElement);
  }

  public final LineMarkerInfo<PsiElement> createMarker(PsiElement psiElement) {
    // Marking only the leaf identifier, rather than the whole method, places exactly one marker on
    // the method's name line. Any other element, such as the method's body or modifiers, returns
    // null.
    if (!(psiElement instanceof PsiIdentifier) || !(psiElement.getParent() instanceof PsiMethod)) {
      return null;
    }
    PsiMethod method = (PsiMethod) psiElement.getParent();
    return buildMarker(
        psiElement,
        method,
        this::getMethodName,
        new MethodDeleteAction(method, new MethodDeleter(method.getProject())));
  }

  private LineMarkerInfo buildMarker(
      PsiElement psiElement,
      PsiMethod method,
      Function<PsiMethod, String> nameGetter,
      MethodDeleteAction action) {
    // The cast to Computable picks the runReadAction overload that returns the marker built inside
    // the lambda.
    return ApplicationManager.getApplication()
        .runReadAction(
            (Computable<DeleteTestLineMarker>)
                () -> {
                  // MessageFormat fills the hint pattern's arguments with the method name. For a
                  // method named testFoo, a {0} placeholder becomes testFoo.
                  DeleteTestIconType iconType =
                      new DeleteTestIconType(
                          DeleteTestIcon.DELETABLE,
                          MessageFormat.format(
                              StringDecryptor.DELETE_TEST_HINT, nameGetter.apply(method)));
                  return new DeleteTestLineMarker(psiElement, iconType, action);
                });
  }

  private String getMethodName(PsiMethod method) {
    // The name is read under its own read action. When called from buildMarker this nests inside
    // the outer read action, and nested read actions are allowed.
    return ApplicationManager.getApplication().runReadAction((Computable<String>) method::getName);
  }
}
