/*
 * Handles hyperlink clicks in notifications. A link whose description starts with the
 * method-reference or class-reference prefix is resolved to a class in project scope, and the
 * editor opens that file at the declaration's line. Any other link goes to the parent
 * UrlOpeningListener. For methods, the class and all its nested classes are searched for a method
 * whose key matches the link text.
 */
package com.zalviren.intellij.plugin.ui;

import com.zalviren.cover.naming.FullyQualifiedClassNames;
import com.zalviren.intellij.plugin.module.TestMethodFinder;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiUtilCore;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.HyperlinkEvent;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;

public final class CoverUrlOpeningListener extends NotificationListener.UrlOpeningListener {
  private final Project project;
  private final JavaPsiFacade psiFacade;
  /**
   * FileDocumentManager is application-wide, so the instance is not tied to the project.
   */
  private final FileDocumentManager documentManager;

  public CoverUrlOpeningListener(final boolean expireNotification, final Project project) {
    super(false);
    this.project = project;
    this.psiFacade = JavaPsiFacade.getInstance(project);
    this.documentManager = FileDocumentManager.getInstance();
  }

  @Override
  protected final void hyperlinkActivated(
      @NotNull final Notification notification, @NotNull final HyperlinkEvent hyperlinkEvent) {

    if (hyperlinkEvent.getDescription() != null
        && hyperlinkEvent.getDescription().startsWith("diffblue-method-reference:")) {

      // 26 is the length of "diffblue-method-reference:", so everything after the prefix is kept.
      final String methodReference = hyperlinkEvent.getDescription().substring(26);
      // The description arrives HTML-escaped, so entities such as "&lt;" are turned back into "<"
      // before comparing.
      final String methodReferenceEscaped = StringEscapeUtils.unescapeHtml4(methodReference);
      // Only the class part of the reference is used for lookup. The full reference is kept for
      // matching the method.
      final String className = FullyQualifiedClassNames.extractClassName(methodReferenceEscaped);

      // Project scope only, so a class found only in libraries resolves to null and the click does
      // nothing.
      final PsiClass psiClass =
          psiFacade.findClass(className, GlobalSearchScope.projectScope(project));

      if (psiClass != null) {
        final VirtualFile file = PsiUtilCore.getVirtualFile(psiClass);
        if (file != null) {
          final Document document = documentManager.getDocument(file);

          if (document != null) {
            PsiMethod psiMethod = null;
            final List<PsiClass> classes = new ArrayList<>();
            // Nested classes live in the outer class's file, so searching them lets one document
            // and one file serve every candidate.
            collectClasses(classes, psiClass);

            for (final PsiClass clazz : classes) {
              for (final PsiMethod method : clazz.getMethods()) {
                final String methodId = TestMethodFinder.getMethodKey(method);

                // The whole unescaped reference must equal the method's key. The first match wins,
                // with the outer class searched before its inner classes.
                if (methodId.equals(methodReferenceEscaped)) {
                  psiMethod = method;
                  break;
                }
              }
              // Leaves the outer loop once a method is found. The inner break only ends the method
              // loop.
              if (psiMethod != null) {
                break;
              }
            }

            // When no method matches, nothing happens; there is no fallback to the class
            // declaration.
            if (psiMethod != null) {
              // The text offset is converted to a zero-based line, and the editor opens at column
              // 0 of that line.
              final int lineNumber = document.getLineNumber(psiMethod.getTextOffset());
              final OpenFileDescriptor openFileDescriptor =
                  new OpenFileDescriptor(project, file, lineNumber, 0);
              if (openFileDescriptor.canNavigate()) {
                openFileDescriptor.navigate(true);
              }
            }
          }
        }
      }

    } else if (hyperlinkEvent.getDescription() != null
        && hyperlinkEvent.getDescription().startsWith("diffblue-class-reference:")) {
      // 25 is the length of "diffblue-class-reference:", so
      // "diffblue-class-reference:com.example.Foo" yields "com.example.Foo".
      final String className = hyperlinkEvent.getDescription().substring(25);
      final String classNameEscaped = StringEscapeUtils.unescapeHtml4(className);
      final PsiClass psiClass =
          psiFacade.findClass(classNameEscaped, GlobalSearchScope.projectScope(project));

      if (psiClass != null) {
        final VirtualFile file = PsiUtilCore.getVirtualFile(psiClass);
        if (file != null) {
          final Document document = documentManager.getDocument(file);

          if (document != null) {
            final int lineNumber = document.getLineNumber(psiClass.getTextOffset());
            final OpenFileDescriptor openFileDescriptor =
                new OpenFileDescriptor(project, file, lineNumber, 0);
            if (openFileDescriptor.canNavigate()) {
              openFileDescriptor.navigate(true);
            }
          }
        }
      }

    } else {
      super.hyperlinkActivated(notification, hyperlinkEvent);
    }
  }

  /**
   * Pre-order recursion: the class is added before its inner classes, at any depth of nesting.
   */
  private void collectClasses(final List<PsiClass> classes, final PsiClass psiClass) {
    classes.add(psiClass);
    for (final PsiClass innerClass : psiClass.getInnerClasses()) {
      collectClasses(classes, innerClass);
    }
  }
}
