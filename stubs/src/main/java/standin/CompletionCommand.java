// Stand-in for the IntelliJ platform: the launcher's `complete <file>:<line>:<col>`, smart completion (Ctrl+Shift+
// Space) with the caret at that line and column. The Java completion contributors of plugin.xml
// (completion.contributor language="JAVA") are asked for their items at the element there, kept when they start
// with the name typed before the caret, and listed as the lookup shows them.
package standin;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.List;
import java.util.Map;

public final class CompletionCommand {
  private CompletionCommand() {
  }

  public static int run(Project project, List<String> arguments) {
    if (arguments.size() != 1 || !arguments.get(0).matches(".+:\\d+:\\d+")) {
      System.out.println("usage: complete <file>:<line>:<col>");
      return 2;
    }
    final String target = arguments.get(0);
    final int column = target.lastIndexOf(':');
    final int row = target.lastIndexOf(':', column - 1);
    final VirtualFile file = Launcher.find(project, target.substring(0, row));
    final PsiFile psiFile = file == null ? null : PsiManager.getInstance(project).findFile(file);
    if (psiFile == null) {
      System.out.println("[completion] no file " + target.substring(0, row));
      return 2;
    }
    final Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
    final int line = Math.max(0, Math.min(Integer.parseInt(target.substring(row + 1, column)) - 1,
        document.getLineCount() - 1));
    final int offset = Math.min(document.getLineStartOffset(line) + Integer.parseInt(target.substring(column + 1)) - 1,
        document.getLineEndOffset(line));
    final String text = document.getText();
    int start = offset;
    while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) {
      start--;
    }
    // IntelliJ gives contributors the element at the caret in a copy of the file with a
    // placeholder identifier inserted; here it is the file's own element where the typed name
    // starts, or the one at the caret when no name is typed.
    final CompletionParameters parameters =
        new CompletionParameters(psiFile.findElementAt(start < offset ? start : offset), CompletionType.SMART);
    final CompletionResultSet result = new CompletionResultSet(new PrefixMatcher(text.substring(start, offset)));
    for (Map<String, String> extension : PluginXml.get().extensions("completion.contributor")) {
      // Contributors registered for language any, which IntelliJ also asks in Java files, are
      // skipped.
      if ("JAVA".equals(extension.get("language"))) {
        try {
          ((CompletionContributor) Launcher.instantiate(extension.get("implementationClass")))
              .fillCompletionVariants(parameters, result);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    result.elements().forEach(item -> System.out.println("[completion] " + item));
    if (result.elements().isEmpty()) {
      System.out.println("[completion] no suggestions");
    }
    return 0;
  }
}
