// Stand-in for the IntelliJ platform: the host's part of starting the plugin. It reads plugin.xml, opens a project
// folder, runs the startup activities, then one command, waits for the tasks it started (headless, prints what the tool
// windows shown show) and saves the states.
//
//   standin.Launcher [-D<name>=<value> ...] [--answer ok] <projectDir> [command ...]
//     action <actionId> [<path>[:<line>] ...]   performs a registered action: one path:line is an editor with the
//                                                caret on that line, paths alone are a project-view selection
//     rename <file> <NewName>                    renames the class of the file and tells the refactoring listeners
//     settings [<configurableId>]               opens a settings page (applies it on OK); no id lists the pages
//     notification <actionText>                  clicks that action on a notification of this start
//     uninstall                                  uninstalls the plugin (it stays loaded until the IDE restarts)
//     (no command)                               startup activities only
package standin;

import com.github.javaparser.ast.body.FieldDeclaration;
import com.intellij.ide.DataManager;
import com.intellij.ide.plugins.PluginInstaller;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.Notifications;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.startup.ProjectActivity;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.refactoring.listeners.RefactoringListenerManager;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class Launcher {
  private static final String USAGE = "usage: standin.Launcher [-D<name>=<value> ...] [--answer ok] <projectDir>"
      + " [command ...]\n  action <actionId> [<path>[:<line>] ...]\n  rename <file> <NewName>\n"
      + "  settings [<configurableId>]\n  notification <actionText>\n  uninstall";

  private Launcher() {
  }

  public static void main(String[] args) {
    System.exit(run(args));
  }

  /** Runs the host with these arguments; returns the exit status. */
  public static int run(String... args) {
    final List<String> rest = new ArrayList<>(Arrays.asList(args));
    while (!rest.isEmpty() && rest.get(0).matches("-D[^=]+=.*")) {
      final String setting = rest.remove(0);
      System.setProperty(setting.substring(2, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
    }
    if (rest.size() >= 2 && "--answer".equals(rest.get(0))) {
      System.setProperty("standin.answer", rest.get(1));
      rest.subList(0, 2).clear();
    } else {
      System.clearProperty("standin.answer");
    }
    if (rest.isEmpty() || !Files.isDirectory(Paths.get(rest.get(0)))) {
      System.out.println(USAGE);
      return 2;
    }
    final int notificationsBefore = Notifications.Bus.shown().size();
    final Project project = ProjectManager.getInstance().loadAndOpenProject(Paths.get(rest.remove(0)));
    int status = 0;
    try {
      project.setInitialized();
      runStartupActivities(project);
      waitForTasks();
      if (!rest.isEmpty()) {
        status = command(project, rest, notificationsBefore);
        waitForTasks();
      }
      if (GraphicsEnvironment.isHeadless()) {
        onEdt(() -> {
          ToolWindowManager.getInstance(project).printShown();
          return null;
        });
      }
      waitForWindows();
    } finally {
      ProjectManager.getInstance().closeProject(project);
      ApplicationManager.getApplication().exit();
      ApplicationManager.reset();
    }
    return status;
  }

  private static int command(Project project, List<String> command, int notificationsBefore) {
    final String name = command.get(0);
    final List<String> arguments = command.subList(1, command.size());
    if ("gutter".equals(name)) return GutterCommand.run(project, arguments);
    if ("complete".equals(name)) return CompletionCommand.run(project, arguments);
    if ("action".equals(name) && !arguments.isEmpty()) {
      return performAction(project, arguments.get(0), arguments.subList(1, arguments.size()));
    } else if ("rename".equals(name) && arguments.size() == 2) {
      return rename(project, arguments.get(0), arguments.get(1));
    }
    if ("run".equals(name)) {
      return RunCommand.run(project, arguments);
    }
    if ("settings".equals(name) && arguments.size() <= 1) {
      return showSettings(project, arguments.isEmpty() ? null : arguments.get(0));
    }
    if ("notification".equals(name) && arguments.size() == 1) {
      return clickNotification(project, arguments.get(0), notificationsBefore);
    }
    if ("uninstall".equals(name) && arguments.isEmpty()) {
      System.out.println("[uninstall] " + PluginXml.get().id());
      onEdt(() -> {
        PluginInstaller.prepareToUninstall(PluginManagerCore.getPlugin(PluginId.getId(PluginXml.get().id())));
        return null;
      });
      return 0;
    }
    System.out.println(USAGE);
    return 2;
  }

  private static int showSettings(Project project, String id) {
    if (id != null && onEdt(() -> ShowSettingsUtil.getInstance().showSettingsDialog(project, id))) {
      return 0;
    }
    System.out.println(id == null ? "[settings] pages:" : "[settings] no settings page " + id + "; pages:");
    for (String tag : new String[] {"applicationConfigurable", "projectConfigurable"}) {
      PluginXml.get().extensions(tag).forEach(page ->
          System.out.println("[settings]   " + page.get("id") + "  " + page.get("displayName")));
    }
    return id == null ? 0 : 2;
  }

  private static void runStartupActivities(Project project) {
    // All three kinds run here one after another on the calling thread, in plugin.xml order and
    // before any command, while the IDE runs them at different stages of opening the project and
    // runs background ones off that thread.
    for (String tag : new String[] {"startupActivity", "postStartupActivity", "backgroundPostStartupActivity"}) {
      for (Map<String, String> extension : PluginXml.get().extensions(tag)) {
        try {
          final Object activity = instantiate(extension.get("implementation"));
          if (activity instanceof ProjectActivity) {
            ((ProjectActivity) activity).execute(project, continuation());
          } else {
            ((StartupActivity) activity).runActivity(project);
          }
        } catch (Throwable t) {
          Logger.getInstance("#standin.Launcher").error("startup activity " + extension.get("implementation"), t);
        }
      }
    }
  }

  /** Clicks the action with this text on the first notification shown since this start that offers it. */
  private static int clickNotification(Project project, String text, int notificationsBefore) {
    final List<Notification> shown = new ArrayList<>(Notifications.Bus.shown());
    for (Notification notification : shown.subList(notificationsBefore, shown.size())) {
      for (AnAction action : notification.getActions()) {
        if (action instanceof NotificationAction && text.equals(action.getTemplatePresentation().getText())) {
          System.out.println("[notification] clicked " + text + " on " + notification.getTitle());
          final AnActionEvent event = AnActionEvent.createFromAnAction(action, null, "Notification",
              DataContext.of(Map.<DataKey<?>, Object>of(CommonDataKeys.PROJECT, project)));
          return onEdt(() -> {
            ((NotificationAction) action).actionPerformed(event, notification);
            return 0;
          });
        }
      }
    }
    System.out.println("[notification] no notification offers " + text);
    return 2;
  }

  private static int performAction(Project project, String id, List<String> targets) {
    final AnAction action = ActionManager.getInstance().getAction(id);
    if (action == null) {
      System.out.println("[action] no action with id " + id);
      return 2;
    }
    final Map<DataKey<?>, Object> data = new HashMap<>();
    data.put(CommonDataKeys.PROJECT, project);
    final boolean inEditor = targets.size() == 1 && targets.get(0).matches(".*:\\d+");
    final String place = targets.isEmpty() ? "MainMenu" : inEditor ? "EditorPopup" : "ProjectViewPopup";
    final List<VirtualFile> files = new ArrayList<>();
    for (String target : targets) {
      final VirtualFile file = find(project, inEditor ? target.substring(0, target.lastIndexOf(':')) : target);
      if (file == null) {
        System.out.println("[action] no file " + target);
        return 2;
      }
      files.add(file);
    }
    if (inEditor) {
      openEditor(project, files.get(0), Integer.parseInt(lineOf(targets.get(0))), data);
    } else if (!files.isEmpty()) {
      select(project, files, data);
    }
    final AnActionEvent event =
        AnActionEvent.createFromAnAction(action, null, place, DataContext.of(data));
    return onEdt(() -> {
      action.update(event);
      if (!event.getPresentation().isEnabled() || !event.getPresentation().isVisible()) {
        System.out.println("[action] " + id + " is not available here");
        return 1;
      }
      try {
        action.actionPerformed(event);
        return 0;
      } catch (Throwable t) {
        Logger.getInstance("#standin.Launcher").error("action " + id, t);
        return 1;
      }
    });
  }

  private static String lineOf(String pathAndLine) {
    return pathAndLine.substring(pathAndLine.lastIndexOf(':') + 1);
  }

  /** An editor of the file with the caret on the line's first character that is not blank, as the context. */
  static void openEditor(Project project, VirtualFile file, int line, Map<DataKey<?>, Object> data) {
    final Document document = FileDocumentManager.getInstance().getDocument(file);
    final TextEditor editor = new TextEditor(document, project);
    final int number = Math.max(0, Math.min(line - 1, document.getLineCount() - 1));
    final String text = document.getText();
    int offset = document.getLineStartOffset(number);
    while (offset < document.getLineEndOffset(number) && Character.isWhitespace(text.charAt(offset))) {
      offset++;
    }
    editor.moveToOffset(offset);
    final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    data.put(CommonDataKeys.EDITOR, editor);
    data.put(CommonDataKeys.VIRTUAL_FILE, file);
    data.put(CommonDataKeys.PSI_FILE, psiFile);
    data.put(CommonDataKeys.PSI_ELEMENT, psiFile == null ? null : declaredAt(psiFile.findElementAt(offset)));
    data.put(LangDataKeys.MODULE, ModuleUtil.findModuleForFile(file, project));
    DataManager.getInstance().register(editor.getComponent(), DataContext.of(data));
  }

  /** The method, class or field declared around an element (a field: its first variable). */
  private static PsiElement declaredAt(PsiElement element) {
    for (; element != null && !(element instanceof PsiMethod || element instanceof PsiClass);
         element = element.getParent()) {
      if (element instanceof JavaPsi && ((JavaPsi) element).node() instanceof FieldDeclaration) {
        return Arrays.stream(element.getChildren()).filter(PsiVariable.class::isInstance).findFirst().orElse(null);
      }
    }
    return element;
  }

  /** The files and folders selected in the project view: a file holding its namesake class shows as the class. */
  static void select(Project project, List<VirtualFile> files, Map<DataKey<?>, Object> data) {
    final List<PsiElement> elements = new ArrayList<>();
    for (VirtualFile file : files) {
      final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      final PsiClass namesake = namesake(psiFile);
      final PsiElement element = file.isDirectory() ? PsiManager.getInstance(project).findDirectory(file)
          : namesake != null ? namesake : psiFile;
      if (element != null) {
        elements.add(element);
      }
    }
    data.put(CommonDataKeys.VIRTUAL_FILE, files.get(0));
    data.put(CommonDataKeys.VIRTUAL_FILE_ARRAY, files.toArray(new VirtualFile[0]));
    data.put(CommonDataKeys.PSI_FILE, PsiManager.getInstance(project).findFile(files.get(0)));
    data.put(CommonDataKeys.PSI_ELEMENT, elements.size() == 1 ? elements.get(0) : null);
    data.put(LangDataKeys.PSI_ELEMENT_ARRAY, elements.toArray(new PsiElement[0]));
    data.put(LangDataKeys.MODULE, ModuleUtil.findModuleForFile(files.get(0), project));
  }

  private static PsiClass namesake(PsiFile file) {
    return !(file instanceof PsiJavaFile) ? null : Arrays.stream(((PsiJavaFile) file).getClasses())
        .filter(c -> file.getName().equals(c.getName() + ".java")).findFirst().orElse(null);
  }

  /**
   * The host's part of renaming a class: asks the refactoring listener providers for listeners, renames the class
   * (its name wherever the file writes it) and the file, then tells the listeners.
   */
  private static int rename(Project project, String path, String newName) {
    final VirtualFile file = find(project, path);
    final PsiClass psiClass = file == null ? null : namesake(PsiManager.getInstance(project).findFile(file));
    if (psiClass == null) {
      System.out.println("[rename] no class named as the file " + path);
      return 2;
    }
    return onEdt(() -> {
      final List<RefactoringElementListener> listeners =
          RefactoringListenerManager.getInstance(project).listeners(psiClass);
      final String oldName = psiClass.getName();
      final VirtualFile[] renamed = new VirtualFile[1];
      WriteCommandAction.runWriteCommandAction(project, () -> {
        final JavaFile psiFile = (JavaFile) psiClass.getContainingFile();
        final List<PsiIdentifier> names = new ArrayList<>(PsiTreeUtil.findChildrenOfType(psiFile, PsiIdentifier.class));
        Collections.reverse(names);
        // Every identifier in this one file whose text equals the old name is replaced, whatever
        // it refers to, and no other file changes, while the IDE's rename changes the class's
        // references across the project and leaves unrelated identifiers alone.
        names.stream().filter(name -> name.getText().equals(oldName)).forEach(name -> psiFile.document()
            .replaceString(name.getTextRange().getStartOffset(), name.getTextRange().getEndOffset(), newName));
        FileDocumentManager.getInstance().saveDocument(psiFile.document());
        try {
          renamed[0] = file.rename(null, newName + ".java");
        } catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      });
      final PsiClass newClass = namesake(PsiManager.getInstance(project).findFile(renamed[0]));
      System.out.println("[rename] " + psiClass.getQualifiedName() + " -> " + newClass.getQualifiedName()
          + ", telling " + listeners.stream().map(l -> l.getClass().getSimpleName()).collect(Collectors.joining(", ")));
      for (RefactoringElementListener listener : listeners) {
        try {
          listener.elementRenamed(newClass);
        } catch (Throwable t) {
          Logger.log("ERROR", "#standin.Launcher", "refactoring listener " + listener, t);
        }
      }
      return 0;
    });
  }

  static VirtualFile find(Project project, String path) {
    return LocalFileSystem.getInstance().findFileByPath(Paths.get(project.getBasePath()).resolve(path).toString());
  }

  /** Runs the code on the event dispatch thread, as the IDE runs actions, and returns its result. */
  public static <T> T onEdt(Callable<T> code) {
    final Object[] result = new Object[1];
    try {
      EventQueue.invokeAndWait(() -> {
        try {
          result[0] = code.call();
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
      });
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (InvocationTargetException e) {
      throw new IllegalStateException(e.getCause());
    }
    @SuppressWarnings("unchecked")
    final T value = (T) result[0];
    return value;
  }

  /** Waits until every task started so far, and the callbacks they posted, have ended. */
  public static void waitForTasks() {
    do {
      onEdt(() -> null);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    } while (ProgressManager.runningTasks() > 0);
    onEdt(() -> null);
  }

  private static void waitForWindows() {
    if (GraphicsEnvironment.isHeadless()) {
      return;
    }
    // looked at on the event thread, twice: a closing dialog may open the next one
    for (int idle = 0; idle < 2;
        idle = onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing)) ? 0 : idle + 1) {
      try {
        Thread.sleep(200);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  static Object instantiate(String className) throws ReflectiveOperationException {
    final var constructor = Class.forName(className).getDeclaredConstructor();
    constructor.setAccessible(true);
    return constructor.newInstance();
  }

  /**
   * Its resumeWith ignores the result, so the startup loop goes on as soon as an activity suspends
   * and a failure reported here is lost, unlike the IDE, which runs each activity in a coroutine
   * and logs its failure.
   */
  private static Continuation<Object> continuation() {
    return new Continuation<>() {
      @Override
      public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
      }

      @Override
      public void resumeWith(Object result) {
      }
    };
  }
}
