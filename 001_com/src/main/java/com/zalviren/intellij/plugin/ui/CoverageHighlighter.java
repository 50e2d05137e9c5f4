package com.zalviren.intellij.plugin.ui;

import com.zalviren.cover.api.CoverageStatus;
import com.zalviren.cover.api.FileCoverage;
import com.zalviren.combiner.util.BrowserLauncher;
import com.zalviren.intellij.plugin.preferences.CoverSettingsConfig;
import com.zalviren.intellij.plugin.preferences.PhaseTransitionInfo;
import com.zalviren.tir.TirGroup;
import com.zalviren.tir.model.base.TirItem;
import com.zalviren.tir.model.items.TirLine;
import com.zalviren.tir.model.items.TirTest;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentMarkupModel;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Handles highlighting of regions and lines coverage level in documents.
 */
public class CoverageHighlighter {
    /**
     * Use the {@link RangeHighlighter}s to update coverage in a document.
     * @param project The project the document is in.
     * @param documentCoverageMap Map of document to coverage object.
     * @param settings The settings to use.
     */
    public static void applyCoverageMarkers(
        Project project,
        Map<Document, FileCoverage> documentCoverageMap,
        CoverSettingsConfig settings) {

        // Grab some settings
        boolean showGutter = settings.getShowCoverageGutterIcons();
        boolean showRange = settings.getShowCoverageRangeHighlighter();
        Map<CoverageStatus, Color> colorMap =
            PhaseTransitionInfo.toColors(settings.getCoverageStatusColorMap());
        // Apply to document
        Map<MarkupModel, List<RangeHighlighter>> highlightersMap = new HashMap<>();
        documentCoverageMap.forEach((doc, coverage) -> {
            MarkupModel markupModel =
                DocumentMarkupModel.forDocument(doc, project, true);
            // Remove older cover highlighters as we may have a new copy
            markupModel.removeAllHighlighters();
            if (!showGutter && !showRange) {
                return;
            }
            Map<Integer, CoverageStatus> lineCoverage = coverage.getLineCoverage();
            lineCoverage.forEach((line, level) -> {
                Color color = colorMap.get(level);
                if (color == null) {
                    return;
                }
                // Mark region (lines) if we want that
                RangeHighlighter lineHighligher =
                    markupModel.addLineHighlighter(line - 1, 6000, null);
                if (showRange) {
                    lineHighligher.setErrorStripeMarkColor(color);
                }
                // Gutter icons for lines - may want this and range visuals
                if (showGutter) {
                    lineHighligher.setGutterIconRenderer(
                        new CoverageGutterRenderer(color, highlightersMap));
                    final RangeHighlighter finHighlighter = lineHighligher;
                    final MarkupModel finModel = markupModel;
                    highlightersMap
                        .computeIfAbsent(finModel, k -> new ArrayList<>())
                        .add(finHighlighter);
                }
            });
        });
    }

    /**
     * Used as the icon in the gutter for coverage level on lines.
     */
    public static final class CoverageGutterRenderer
        extends GutterIconRenderer
        implements DumbAware {
        private final Icon icon;
        private final Map<MarkupModel, List<RangeHighlighter>> highlightersMap;

        public CoverageGutterRenderer(
            Color color,
            Map<MarkupModel, List<RangeHighlighter>> highlighters) {
            icon = new CoverageIcon(color, 16, 4);
            this.highlightersMap = highlighters;
        }

        @NotNull
        @Override
        public final Icon getIcon() {
            return icon;
        }

        @Override
        public final boolean equals(Object ob) {
            return ob instanceof CoverageGutterRenderer;
        }

        @Override
        public final int hashCode() {
            return getIcon().hashCode();
        }

        @Override
        public final AnAction getRightButtonClickAction() {
            return new AnAction() {
                @Override
                public final void actionPerformed(@NotNull final AnActionEvent e) {
                    // Wipe all coverage markers down
                    highlightersMap.forEach((model, list) -> {
                        list.forEach(model::removeHighlighter);
                    });
                    highlightersMap.clear();
                }
            };
        }

        static final class CoverageIcon implements Icon {
            private final Color color;
            private final int size;
            private final int inset;

            public CoverageIcon(Color color, int size, int inset) {
                this.color = color;
                this.size = size;
                this.inset = inset;
            }

            @Override
            public final void paintIcon(Component comp, Graphics gr, int x, int y) {
                Graphics2D g2d = (Graphics2D) gr;
                g2d.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
                gr.setColor(color);
                gr.fillArc(
                    x + inset,
                    y + inset,
                    size - (inset * 2),
                    size - (inset * 2),
                    0,
                    360);
            }

            @Override
            public final int getIconWidth() {
                return size;
            }

            @Override
            public final int getIconHeight() {
                return size;
            }
        }
    }

    /**
     * Helper, checks if a list of ints are in a consecutive sequence.
     * @param values The sequence to check for--assumed sorted.
     * @return True if they are consecutive.
     */
    @SuppressWarnings("ForLoopReplaceableByForEach")
    private static boolean isConsecutive(List<Integer> values) {
        for (int i = 0; i < values.size() - 1; i++) {
            if (values.get(i) + 1 != values.get(i + 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Given a list of tir items, regroup them.
     * @param tir The tir group to regroup.
     */
    public void regroupTirItems(TirGroup tir) {
        int i = 0;
        while (i < tir.getItems().size()) {
            boolean needReset = false;

            List<TirItem> tirItems = tir.getItems();
            TirItem lineItem = tirItems.get(i);

            if (lineItem instanceof TirLine) {
                // We found a TirLine so lets get all tests affected by
                // this and nearby lines, and regroup them.

                List<Integer> indices = new ArrayList<>();

                // We have one index at this i-th pos
                indices.add(i);

                // Now we see all pos nearby
                int j = i + 1;
                while (j < tirItems.size()) {
                    TirItem nearbyItem = tirItems.get(j);
                    if (nearbyItem instanceof TirTest
                        && ((TirTest) nearbyItem).getLine() == lineItem) {
                        indices.add(j);
                    } else if (BrowserLauncher.isBoundary(nearbyItem, lineItem)) {
                        // not in same line or pos totally
                        break;
                    }
                    j++;
                }

                // Now lets re-order the ugly bits
                if (indices.size() > 1 && !isConsecutive(indices)) {
                    int pos = indices.get(indices.size() - 1);
                    int j2 = indices.size() - 2;
                    while (j2 >= 0) {
                        if (pos > 0) {
                            tirItems.add(pos - 1, tirItems.remove(indices.get(j2).intValue()));
                            pos -= 1;
                        } else {
                            break;
                        }
                        j2 -= 1;
                    }
                    needReset = true;
                }
            }

            if (needReset) {
                i -= 1;
            }
            i += 1;
        }
    }
}
