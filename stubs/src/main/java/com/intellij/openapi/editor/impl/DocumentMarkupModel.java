// Stand-in for the IntelliJ platform: the highlighters of each document of a project. What a highlighter shows is
// printed, one line each: [highlight] <file>:<line> colour #rrggbb, or gutter icon.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Color;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DocumentMarkupModel {
  private static final Map<Document, MarkupModel> MODELS = new WeakHashMap<>();

  private DocumentMarkupModel() {
  }

  public static synchronized MarkupModel forDocument(Document document, Project project, boolean create) {
    // Keeps one model per document, named from the project of the first creating call; the
    // platform keeps a separate model per project.
    if (create && !MODELS.containsKey(document)) {
      final VirtualFile file = FileDocumentManager.getInstance().getFile(document);
      final String name = file == null ? "document" : project == null ? file.getName()
          : Path.of(project.getBasePath()).relativize(file.toNioPath()).toString().replace('\\', '/');
      MODELS.put(document, new Model(name));
    }
    return MODELS.get(document);
  }

  private static final class Model implements MarkupModel {
    private final String name;
    private final List<RangeHighlighter> highlighters = new CopyOnWriteArrayList<>();

    Model(String name) {
      this.name = name;
    }

    /**
     * The layer and attributes are ignored. Unlike the platform, nothing is drawn, and only the
     * two setters below report anything.
     */
    @Override
    public RangeHighlighter addLineHighlighter(int line, int layer, TextAttributes attributes) {
      final RangeHighlighter highlighter = new RangeHighlighter() {
        @Override
        public void setErrorStripeMarkColor(Color color) {
          System.out.printf("[highlight] %s:%d colour #%06x%n", name, line + 1, color.getRGB() & 0xffffff);
        }

        @Override
        public void setGutterIconRenderer(GutterIconRenderer renderer) {
          System.out.printf("[highlight] %s:%d gutter icon%n", name, line + 1);
        }
      };
      highlighters.add(highlighter);
      return highlighter;
    }

    @Override
    public void removeHighlighter(RangeHighlighter highlighter) {
      highlighters.remove(highlighter);
    }

    @Override
    public void removeAllHighlighters() {
      highlighters.clear();
    }
  }
}
