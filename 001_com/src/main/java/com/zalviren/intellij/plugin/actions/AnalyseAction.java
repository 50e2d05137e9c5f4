package com.zalviren.intellij.plugin.actions;

import com.zalviren.cover.api.TestGenerator;
import com.zalviren.intellij.plugin.module.TestMethodFinder;
import com.zalviren.intellij.plugin.testsupport.TestDirectoryLocator;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.lang.Language;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.util.PsiTreeUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * This action can target multiple methods and
 * create corresponding test cases for them.
 */
public class AnalyseAction extends AnAction {
  private final ProgressManager progressManager = ProgressManager.getInstance();
  private final TestGenerator testGenerator;

  public AnalyseAction() {
    this(null);
  }

  private AnalyseAction(TestGenerator testGenerator) {
    this.testGenerator = testGenerator;
  }

  @Override
  public void actionPerformed(final AnActionEvent event) {
    final Set<PsiMethod> methods = new HashSet<>(TestMethodFinder.findTargetMethods(event));
    final Project project = event.getProject();

    // 1. check whether our task can be started
    // -----------------------------------------------------

    // If there are no methods (no method is under the cursor) nothing to be done
    if (methods.isEmpty()) {
      Notifications.Bus.notify(
          new Notification(
              Messages.product_name,
              Messages.no_methods_selected_title,
              Messages.no_methods_selected_message,
              NotificationType.INFORMATION));
      return;
    }

    // the module of one of the methods; if there is none, not much can be done
    final Module module = ModuleUtil.findModuleForPsiElement(methods.stream().findAny().get());

    // Private methods are not considered
    // If only a single private method is under the cursor, let the user know and return.
    if (methods.size() == 1
        && methods.stream().findAny().get().hasModifierProperty(PsiModifier.PRIVATE)) {
      Notifications.Bus.notify(
          new Notification(
              Messages.product_name,
              Messages.notification_private_method_title,
              Messages.notification_private_method_body,
              NotificationType.WARNING));
      return;
    }

    // Check if the target methods contain any private method and remove them from the target list.

    final Set<PsiMethod> privateMethods = new HashSet<>();
    methods
        .stream()
        .filter(m -> m.hasModifierProperty(PsiModifier.PRIVATE))
        .forEach(privateMethods::add);
    methods.removeAll(privateMethods);

    if (!privateMethods.isEmpty()) {
      Notifications.Bus.notify(
          new Notification(
              Messages.product_name,
              MessageFormat.format(
                  Messages.notification_private_methods_title, privateMethods.size()),
              MessageFormat.format(
                  Messages.notification_private_methods_body,
                  privateMethods
                      .stream()
                      .map(PsiMethod::getName)
                      .collect(Collectors.joining(", "))),
              NotificationType.WARNING));
    }
    final List<String> methodKeys = methods.stream().map(TestMethodFinder::getMethodKey).collect(Collectors.toList());
    if (module == null) {
      Notifications.Bus.notify(
          new Notification(
              Messages.product_name,
              Messages.unable_to_write_tests_title,
              Messages.selection_out_of_project,
              NotificationType.ERROR));
      return;
    }

    // 2. Run our task
    // ---------------------------------

    TestGenerationTask task = new TestGenerationTask(testGenerator, project, module, methodKeys);
    try {
      progressManager.run(task);
    } finally {
      Disposer.dispose(task);
    }
  }

  /**
   * Decides whether the menu option should be visible.
   */
  @Override
  public void update(final AnActionEvent event) {
    event.getPresentation().setVisible(true);
    // get the Editor, if any
    final Editor editor = event.getData(CommonDataKeys.EDITOR);
    final PsiElement element = event.getData(CommonDataKeys.PSI_ELEMENT);
    final VirtualFile virtualFile = event.getData(CommonDataKeys.VIRTUAL_FILE);
    final Project project = event.getProject();
    final boolean isInTestSources = isInTestSources(project, element, virtualFile);
    if (editor == null
        && (!((element instanceof PsiClass) || (element instanceof PsiMethod)) || isInTestSources)) {
      if (isInTestSources) {
        hide(event);
        return;
      }
      // check if user selected a single file
      final VirtualFile vf = event.getData(CommonDataKeys.VIRTUAL_FILE);
      if (vf == null || !JavaFileType.INSTANCE.equals(vf.getFileType())) {
        hide(event);
        return;
      }
    }

    // check in the editor
    if (editor == null) {
      // no editor
    } else {
      PsiElement element2 = element;
      if (element2 == null) {
        final int offset = editor.getCaretModel().getOffset();
        final PsiFile file = event.getData(CommonDataKeys.PSI_FILE);
        if (file == null) {
          // no psi file
          hide(event);
          return;
        }
        element2 = PsiTreeUtil.getParentOfType(file.findElementAt(offset), PsiMethod.class);
      }

      if (element2 != null && !(element2 instanceof PsiClass || element2 instanceof PsiMethod)) {
        // try something higher in order to detect the method
        // it also covers the usecase when the caret is placed on another java expression like this[caret]();
        element2 = PsiTreeUtil.getParentOfType(element2, PsiMethod.class);
      }

      if (element2 == null) {
        // fail fast
        hide(event);
        return;
      }

      // we don't consider non-Java language
      // ...and the action is hidden for elements in test sources
      if (element2.getLanguage() != Language.findLanguageByID("JAVA") || isInTestSources) {
        hide(event);
      }
    }
  }

  /**
   * Whether the selected file lies under the test source directory of its module.
   */
  private static boolean isInTestSources(
      final Project project, final PsiElement element, final VirtualFile virtualFile) {
    if (project == null) {
      return false;
    }
    final TestDirectoryLocator locator = new TestDirectoryLocator(project);
    if (virtualFile == null) {
      return false;
    }
    final Module module =
        element instanceof PsiMethod
            ? ModuleUtil.findModuleForFile(element.getContainingFile().getVirtualFile(), project)
            : ModuleUtil.findModuleForFile(virtualFile, project);
    if (module == null) {
      return false;
    }
    final Optional<PsiDirectory> testDirectory =
        locator.findTestSourceDirectory(ModuleRootManager.getInstance(module));
    if (!testDirectory.isPresent()) {
      return false;
    }
    final String testPath = testDirectory.get().getVirtualFile().getCanonicalPath();
    if (testPath == null) {
      return false;
    }
    final String filePath = virtualFile.getCanonicalPath();
    if (filePath == null) {
      return false;
    }
    final Path testDir = Paths.get(testPath);
    return Paths.get(filePath).startsWith(testDir);
  }

  private static void hide(final AnActionEvent event) {
    event.getPresentation().setVisible(false);
  }
}
