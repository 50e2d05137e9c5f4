// Stand-in for the IntelliJ platform: the launcher's `gutter <file> [<line>]`, the editor's gutter. It asks the Java
// line marker providers of plugin.xml (codeInsight.lineMarkerProvider language="JAVA") that the gutter settings leave
// on for the mark of each element of the file, and lists the marks; with a line, left-clicks the mark on it.
package standin;

import com.intellij.codeInsight.daemon.GutterIconDescriptor;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.codeInsight.daemon.LineMarkerSettings;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public final class GutterCommand {
  private GutterCommand() {
  }

  public static int run(Project project, List<String> arguments) {
    if (arguments.isEmpty() || arguments.size() > 2 || arguments.size() == 2 && !arguments.get(1).matches("\\d+")) {
      System.out.println("usage: gutter <file> [<line>]");
      return 2;
    }
    final String path = arguments.get(0);
    final VirtualFile file = Launcher.find(project, path);
    final PsiFile psiFile = file == null ? null : PsiManager.getInstance(project).findFile(file);
    if (psiFile == null) {
      System.out.println("[gutter] no file " + path);
      return 2;
    }
    return Launcher.onEdt(() -> {
      final Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
      final Map<LineMarkerInfo<?>, String> marks = new LinkedHashMap<>();
      for (LineMarkerProvider provider : providers()) {
        mark(psiFile, provider, marks);
      }
      for (Map.Entry<LineMarkerInfo<?>, String> mark : marks.entrySet()) {
        final int line = document.getLineNumber(mark.getKey().startOffset) + 1;
        if (arguments.size() == 1) {
          System.out.println("[gutter] " + path + ":" + line + " " + mark.getValue());
        } else if (line == Integer.parseInt(arguments.get(1))) {
          System.out.println("[gutter] click " + path + ":" + line + " " + mark.getValue());
          return click(project, mark.getKey().createGutterRenderer().getClickAction());
        }
      }
      if (arguments.size() == 2) {
        System.out.println("[gutter] no gutter icon on " + path + ":" + arguments.get(1));
      }
      return arguments.size() == 1 ? 0 : 1;
    });
  }

  private static List<LineMarkerProvider> providers() throws ReflectiveOperationException {
    final List<LineMarkerProvider> providers = new ArrayList<>();
    for (Map<String, String> extension : PluginXml.get().extensions("codeInsight.lineMarkerProvider")) {
      final Object provider = Launcher.instantiate(extension.get("implementationClass"));
      if ("JAVA".equals(extension.get("language")) && (!(provider instanceof GutterIconDescriptor)
          || LineMarkerSettings.getSettings().isEnabled((GutterIconDescriptor) provider))) {
        providers.add((LineMarkerProvider) provider);
      }
    }
    return providers;
  }

  /** The marks of the element and the elements inside it, with their tooltips (else the provider's name). */
  private static void mark(PsiElement element, LineMarkerProvider provider, Map<LineMarkerInfo<?>, String> marks) {
    // Only getLineMarkerInfo is asked; the IDE's line marker pass also calls
    // collectSlowLineMarkers, so marks a provider gives only from there are not listed.
    final LineMarkerInfo<?> mark = provider.getLineMarkerInfo(element);
    if (mark != null) {
      final String tooltip = mark.getLineMarkerTooltip();
      marks.put(mark, tooltip != null ? tooltip
          : provider instanceof GutterIconDescriptor ? ((GutterIconDescriptor) provider).getName() : "");
    }
    for (PsiElement child : element.getChildren()) {
      mark(child, provider, marks);
    }
  }

  /** Performs the icon's click action as a left click on it does. */
  private static int click(Project project, AnAction action) {
    if (action == null) {
      return 1;
    }
    // The click's data context holds only the project; a click on the IDE's gutter also supplies
    // the editor's context, so an action reading the editor or the file from it gets nothing here.
    final Map<DataKey<?>, Object> data = Map.of(CommonDataKeys.PROJECT, project);
    final MouseEvent leftClick = new MouseEvent(new JPanel(), MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
        0, 0, 0, 1, false, MouseEvent.BUTTON1);
    action.actionPerformed(AnActionEvent.createFromAnAction(action, leftClick, "ICON_NAVIGATION",
        DataContext.of(data)));
    return 0;
  }
}
