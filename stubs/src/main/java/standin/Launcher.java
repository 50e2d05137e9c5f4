// Stand-in for the IntelliJ platform: the host's part of starting the plugin. It reads plugin.xml, opens a project
// folder, runs the startup activities, then one command, waits for the tasks it started and saves the states.
//
//   standin.Launcher [--answer ok] <projectDir> [command ...]
//     action <actionId> [<path>[:<line>] ...]   performs a registered action
//     settings [<configurableId>]               opens a settings page (applies it on OK); no id lists the pages
//     (no command)                               startup activities only
package standin;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.startup.ProjectActivity;
import com.intellij.openapi.startup.StartupActivity;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class Launcher {
  private static final String USAGE = "usage: standin.Launcher [--answer ok] <projectDir> [command ...]\n"
      + "  action <actionId> [<path>[:<line>] ...]\n"
      + "  settings [<configurableId>]";

  private Launcher() {
  }

  public static void main(String[] args) {
    System.exit(run(args));
  }

  /** Runs the host with these arguments; returns the exit status. */
  public static int run(String... args) {
    final List<String> rest = new ArrayList<>(Arrays.asList(args));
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
    final Project project = ProjectManager.getInstance().loadAndOpenProject(Paths.get(rest.remove(0)));
    int status = 0;
    try {
      project.setInitialized();
      runStartupActivities(project);
      waitForTasks();
      if (!rest.isEmpty()) {
        status = command(project, rest);
        waitForTasks();
      }
      waitForWindows();
    } finally {
      ProjectManager.getInstance().closeProject(project);
      ApplicationManager.getApplication().exit();
      ApplicationManager.reset();
    }
    return status;
  }

  private static int command(Project project, List<String> command) {
    final String name = command.get(0);
    final List<String> arguments = command.subList(1, command.size());
    if ("action".equals(name) && !arguments.isEmpty()) {
      return performAction(project, arguments.get(0), arguments.subList(1, arguments.size()));
    }
    if ("settings".equals(name) && arguments.size() <= 1) {
      return showSettings(project, arguments.isEmpty() ? null : arguments.get(0));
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
          Logger.log("ERROR", "#standin.Launcher", "startup activity " + extension.get("implementation"), t);
        }
      }
    }
  }

  private static int performAction(Project project, String id, List<String> targets) {
    final AnAction action = ActionManager.getInstance().getAction(id);
    if (action == null) {
      System.out.println("[action] no action with id " + id);
      return 2;
    }
    final Map<DataKey<?>, Object> data = new HashMap<>();
    data.put(CommonDataKeys.PROJECT, project);
    final String place = targets.isEmpty() ? "MainMenu"
        : targets.size() == 1 && targets.get(0).matches(".*:\\d+") ? "EditorPopup" : "ProjectViewPopup";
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
        Logger.log("ERROR", "#standin.Launcher", "action " + id, t);
        return 1;
      }
    });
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
    while (Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing)) {
      try {
        Thread.sleep(200);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  private static Object instantiate(String className) throws ReflectiveOperationException {
    final var constructor = Class.forName(className).getDeclaredConstructor();
    constructor.setAccessible(true);
    return constructor.newInstance();
  }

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
