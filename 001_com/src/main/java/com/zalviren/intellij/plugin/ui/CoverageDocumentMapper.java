package com.zalviren.intellij.plugin.ui;

import com.zalviren.cover.api.CoverageResult;
import com.zalviren.cover.api.FileCoverage;
import com.zalviren.intellij.plugin.preferences.CoverSettingsConfig;
import com.zalviren.intellij.plugin.command.ResultHolder;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.TestSourcesFilter;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileFilter;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles mapping of a coverage result object structure to documents
 * and coverage line highlighting.
 */
public class CoverageDocumentMapper {
    public Integer cursorLine = null;
    public Integer cursorColumn;
    public boolean showGutter = true;
    public boolean showRange = true;
    public boolean enabled = true;

    /**
     * Maps a coverage result to documents in an {@link com.intellij.openapi.project.Project}.
     * @param project The project being used.
     * @param coverageResult The coverage result to map.
     */
    public static void apply(Project project, CoverageResult coverageResult) {
        // Work out document to coverage map
        Map<Path, FileCoverage> fileCoverageMap = coverageResult.classCoverage;
        HashMap<Document, FileCoverage> documentCoverageMap = new HashMap<>();
        fileCoverageMap.forEach((path, fileResult) -> {
            // Now try and use path to link with source
            final ResultHolder<VirtualFile> fileHolder = new ResultHolder<>();
            final ProjectFileIndex fileIndex = ProjectFileIndex.SERVICE.getInstance(project);
            final String pathString = path.toString().replace('\\', '/');
            final VirtualFileFilter pathFilter = f -> f.isDirectory() || f.toString().endsWith(pathString);
            final VirtualFileFilter notTestSourcesFilter = f -> !TestSourcesFilter.isTestSources(f, project);
            fileIndex.iterateContent((v) -> {
                fileHolder.value = v;
                return v.isDirectory();
            }, f2 -> pathFilter.accept(f2) && notTestSourcesFilter.accept(f2));
            final VirtualFile matchedFile = fileHolder.value;
            Document doc =
                (matchedFile == null ? null :
                 FileDocumentManager.getInstance()
                 .getDocument(matchedFile));
            if (doc != null) {
                documentCoverageMap.put(doc, fileResult);
            }
        });
        // Run highlighter
        final CoverSettingsConfig settings =
            ServiceManager.getService(CoverSettingsConfig.class);
        CoverageHighlighter.applyCoverageMarkers(
            project, documentCoverageMap, settings.getState());
    }
}
