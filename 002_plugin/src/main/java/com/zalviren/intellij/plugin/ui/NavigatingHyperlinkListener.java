/*
 * Handles custom hyperlinks in notifications and other HTML views: a method reference jumps to a
 * method's line, a class reference jumps to a class's line, and an action reference can open the
 * settings dialog. handleHyperlink checks the prefix of the link description and returns at once.
 * The PSI lookups then run on a pooled thread inside a read action, and the editor or dialog is
 * opened later on the UI thread through invokeLater. If the project or facade is null, reference
 * links are still claimed but lead nowhere.
 */
package com.zalviren.intellij.plugin.ui;

import com.zalviren.intellij.plugin.core.PsiMethodFinder;
import com.zalviren.intellij.plugin.preferences.CoverSettingsConfigurable;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nullable;
import javax.swing.event.HyperlinkEvent;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Handles links whose description starts with "diffblue-method-reference:", "diffblue-class-reference:" or
 * "diffblue-action:" by navigating to the referenced code or running the named action.
 */
public final class NavigatingHyperlinkListener extends NotificationListener.UrlOpeningListener {
  /**
   * When null, reference lookups and navigateTo do nothing.
   */
  @Nullable
  private final Project project;
  @Nullable
  private final JavaPsiFacade javaPsiFacade;
  /**
   * Maps the found outer class to the file whose document supplies line numbers; a null result
   * ends the lookup silently.
   */
  private final Function<PsiClass, VirtualFile> classToFile;
  private final FileDocumentManager documentManager;
  private final PluginContext context;

  public NavigatingHyperlinkListener(boolean expireNotification,
                                     @Nullable Project project,
                                     @Nullable JavaPsiFacade javaPsiFacade,
                                     Function<PsiClass, VirtualFile> classToFile,
                                     FileDocumentManager documentManager,
                                     PluginContext context) {
    super(expireNotification);
    this.project = project;
    this.javaPsiFacade = javaPsiFacade;
    this.classToFile = classToFile;
    this.documentManager = documentManager;
    this.context = context;
  }

  @Override
  protected final void hyperlinkActivated(Notification notification, HyperlinkEvent e) {
    if (!handleHyperlink(e)) {
      super.hyperlinkActivated(notification, e);
    }
  }

  /**
   * Returns true for any of the three prefixes even if the background lookup later finds nothing;
   * false tells callers to apply their own default handling.
   */
  public final boolean handleHyperlink(HyperlinkEvent e) {
    final String description = e.getDescription();
    if (isMethodReference(description)) {
      runInBackground(() -> {
        // For example, "a.b.Outer$Inner.m:(I)V" is cut at the last ':' to give
        // "a.b.Outer$Inner.m", then at the last '.' to give "a.b.Outer$Inner", then at the first
        // '$' to give "a.b.Outer".
        String ref = description.substring("diffblue-method-reference:".length());
        // HTML entities are decoded first, so the splitting and the later identifier comparison
        // both work on the plain text.
        ref = StringEscapeUtils.unescapeHtml4(ref);
        int clsEnd = ref.lastIndexOf(':');
        String cls = ref.substring(0, clsEnd);
        int dot = cls.lastIndexOf('.');
        cls = cls.substring(0, dot);
        int dollar = cls.indexOf('$');
        // Only the outermost class is found by name; nested classes are reached through
        // collectClasses below.
        String upperCls = -1 == dollar ? cls : cls.substring(0, dollar);

        if (project != null && javaPsiFacade != null) {
          // The search is limited to project scope, so classes that exist only in libraries are
          // not found and the task ends.
          PsiClass cl = javaPsiFacade.findClass(upperCls, GlobalSearchScope.projectScope(project));
          if (cl == null) {
            return;
          }
          VirtualFile virtualFile = classToFile.apply(cl);
          if (virtualFile == null) {
            return;
          }
          Document document = documentManager.getDocument(virtualFile);
          if (document != null) {
            PsiMethod thatOne = null;
            // The label lets the first matching method, searched in the outer class and then in
            // nested classes, end both loops.
            search:
            for (PsiClass onceCl : collectClasses(new ArrayList<>(), cl)) {
              for (PsiMethod method : onceCl.getMethods()) {
                // The whole decoded reference, including the part after ':', must equal the
                // identifier that PsiMethodFinder builds for the method.
                if (ref.equals(new PsiMethodFinder().getMethodIdentifier(method))) {
                  thatOne = method;
                  break search;
                }
              }
            }
            // -1 marks that no method matched, and the check below then skips navigation just as
            // it does for a negative offset.
            int textOffset = thatOne == null ? -1 : thatOne.getTextOffset();
            if (textOffset >= 0) {
              // Document line numbers are zero-based, the same as the line argument of
              // OpenFileDescriptor.
              navigateTo(virtualFile, document.getLineNumber(textOffset));
            }
          }
        }
      });
      return true;
    } else if (isClassReference(description)) {
      runInBackground(() -> {
        // Unlike method references, the whole decoded text is used as the class name, with no '$'
        // or '.' splitting.
        String cls = description.substring("diffblue-class-reference:".length());
        cls = StringEscapeUtils.unescapeHtml4(cls);

        if (project != null && javaPsiFacade != null) {
          PsiClass clazz = javaPsiFacade.findClass(cls, GlobalSearchScope.projectScope(project));
          if (clazz == null) {
            return;
          }
          VirtualFile virtualFile = classToFile.apply(clazz);
          if (virtualFile == null) {
            return;
          }

          Document document = documentManager.getDocument(virtualFile);
          if (document != null) {
            int textOffset = clazz.getTextOffset();
            if (textOffset >= 0) {
              navigateTo(virtualFile, document.getLineNumber(textOffset));
            }
          }
        }
      });
      return true;
    } else if (isActionReference(description)) {
      runInBackground(() -> {
        // Only "change-settings" does anything; other action names are still claimed by the true
        // below but are ignored.
        final String actionName = description.substring("diffblue-action:".length());
        if ("change-settings".equals(actionName)) {
          final Application application = ApplicationManager.getApplication();
          // The dialog is posted from the pooled thread to the UI thread, and it is opened with no
          // project.
          application.invokeLater(() ->
                  ShowSettingsUtil.getInstance().showSettingsDialog(null, CoverSettingsConfigurable.class));
        }
      });


      return true;
    } else {
      return false;
    }
  }

  /**
   * A link with no description matches none of the prefixes, so handleHyperlink returns false for
   * it.
   */
  private static boolean isMethodReference(@Nullable String e) {
    return e != null && e.startsWith("diffblue-method-reference:");
  }

  private static boolean isClassReference(@Nullable String e) {
    return e != null && e.startsWith("diffblue-class-reference:");
  }

  private static boolean isActionReference(@Nullable String e) {
    return e != null && e.startsWith("diffblue-action:");
  }

  /**
   * Called from the pooled thread; opening the file is deferred to the UI thread at column 0 with
   * focus requested, and only if canNavigate allows it.
   */
  private void navigateTo(final VirtualFile file, final int line) {
    if (project == null) {
      return;
    }

    final Application application = ApplicationManager.getApplication();
    application.invokeLater(() -> {
      final OpenFileDescriptor descriptor = new OpenFileDescriptor(project, file, line, 0);
      if (descriptor.canNavigate()) {
        descriptor.navigate(true);
      }
    });
  }

  /**
   * Depth-first pre-order: a class comes before its inner classes, and each inner class comes
   * before its own nested ones, so the outer match wins if identifiers repeat.
   */
  private List<PsiClass> collectClasses(List<PsiClass> list, PsiClass cls) {
    list.add(cls);
    for (PsiClass inner : cls.getInnerClasses()) {
      collectClasses(list, inner);
    }
    return list;
  }

  /**
   * The caller returns immediately, and the runnable's PSI reads run under a read action on a
   * pooled thread.
   */
  private void runInBackground(Runnable runnable) {
    ApplicationManager.getApplication().executeOnPooledThread(() -> ApplicationManager.getApplication().runReadAction(runnable));
  }
}
