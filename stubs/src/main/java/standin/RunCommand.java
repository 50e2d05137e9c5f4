// Stand-in for the IntelliJ platform: the host's "Run" from a context, the launcher's command
//   run [--edit] <path>[:<line>]
// path:line is an editor with the caret on that line, a path alone a project-view selection. The run configuration
// producers registered in plugin.xml (runConfigurationProducer) make a configuration from that context; it is
// selected and run with the Run executor, as a temporary configuration. With --edit its editor shows first (a
// dialog with a display; headless its fields print as [dialog] lines and it answers as the launcher's --answer
// says): OK applies the fields and keeps the configuration (stored with the project's), Cancel does not run it.
package standin;

import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.RunConfigurationProducer;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

final class RunCommand {
  private RunCommand() {
  }

  static int run(Project project, List<String> arguments) {
    final boolean edit = !arguments.isEmpty() && "--edit".equals(arguments.get(0));
    if (arguments.size() != (edit ? 2 : 1)) {
      System.out.println("usage: run [--edit] <path>[:<line>]");
      return 2;
    }
    final String target = arguments.get(arguments.size() - 1);
    final int colon = target.matches(".*:\\d+") ? target.lastIndexOf(':') : -1;
    final VirtualFile file = Launcher.find(project, colon < 0 ? target : target.substring(0, colon));
    if (file == null) {
      System.out.println("[run] no file " + target);
      return 2;
    }
    final Map<DataKey<?>, Object> data = new HashMap<>();
    data.put(CommonDataKeys.PROJECT, project);
    if (colon < 0) {
      Launcher.select(project, List.of(file), data);
    } else {
      Launcher.openEditor(project, file, Integer.parseInt(target.substring(colon + 1)), data);
    }
    return Launcher.onEdt(() -> {
      final RunnerAndConfigurationSettings settings = fromContext(new ConfigurationContext(DataContext.of(data)));
      if (settings == null) {
        System.out.println("[run] nothing to run at " + target);
        return 1;
      }
      if (edit && !edit(project, settings.getConfiguration())) {
        return 1;
      }
      final RunManager manager = RunManager.getInstance(project);
      settings.setTemporary(!edit);
      manager.addConfiguration(settings);
      manager.setSelectedConfiguration(settings);
      ProgramRunnerUtil.executeConfiguration(settings, DefaultRunExecutor.getRunExecutorInstance());
      return 0;
    });
  }

  private static RunnerAndConfigurationSettings fromContext(ConfigurationContext context) throws Exception {
    for (Map<String, String> extension : PluginXml.get().extensions("runConfigurationProducer")) {
      final RunnerAndConfigurationSettings settings = ((RunConfigurationProducer<?>)
          Launcher.instantiate(extension.get("implementation"))).createConfigurationFromContext(context);
      if (settings != null) {
        return settings;
      }
    }
    return null;
  }

  /** The configuration's editor in a dialog: true when answered OK and its fields applied. */
  @SuppressWarnings("unchecked")
  private static boolean edit(Project project, RunConfiguration configuration) {
    final SettingsEditor<RunConfiguration> editor = (SettingsEditor<RunConfiguration>) configuration
        .getConfigurationEditor();
    final String title = "Edit Configuration: " + configuration.getName();
    editor.resetFrom(configuration);
    final boolean ok;
    if (GraphicsEnvironment.isHeadless()) {
      System.out.println("[dialog] " + title);
      ShowSettingsUtil.fields(editor.getComponent(), "").forEach(line -> System.out.println("[dialog]   " + line));
      ok = "ok".equalsIgnoreCase(System.getProperty("standin.answer"));
      System.out.println("[dialog] answered " + (ok ? "OK" : "Cancel"));
    } else {
      ok = new DialogWrapper(project) {
        {
          setTitle(title);
          init();
        }

        @Override
        protected JComponent createCenterPanel() {
          return editor.getComponent();
        }
      }.showAndGet();
    }
    try {
      if (ok) {
        editor.applyTo(configuration);
      }
      return ok;
    } catch (ConfigurationException e) {
      System.out.println("[dialog] not applied: " + e.getMessage());
      return false;
    } finally {
      editor.dispose();
    }
  }
}
