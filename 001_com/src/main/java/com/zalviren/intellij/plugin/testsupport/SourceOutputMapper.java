/*
 * Builds a project-wide map from each module's source folders to that module's compiler output
 * directory. collectOutputMappings visits every module, reads its output path inside a read action
 * and pairs that path with every source folder of every content entry.
 */
package com.zalviren.intellij.plugin.testsupport;

import com.zalviren.combiner.common.SourceOutputMapping;
import com.zalviren.intellij.plugin.command.ActionRunner;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.CompilerModuleExtension;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * used to map between source folders and the compiler output directories of their modules
 */
public final class SourceOutputMapper implements SourceOutputMapping {
    private final ModuleManager moduleManager;
    private final ActionRunner actionRunner;

    public SourceOutputMapper(Project project) {
        this.actionRunner = new ActionRunner(project);
        this.moduleManager = ModuleManager.getInstance(project);
    }

    /**
     * collects all output mappings from the single modules for the whole project
     *
     * @return project wide output mappings
     */
    @Override
    public final Map<Path, Path> collectOutputMappings() {
        // modules without a compiler extension or output path add nothing; a source folder listed
        // by several modules keeps the output path of the last one visited, because put
        // overwrites.
        Map<Path, Path> mappings = new HashMap<>();
        for (Module module : moduleManager.getModules()) {
            final CompilerModuleExtension extension = CompilerModuleExtension.getInstance(module);
            if (extension != null) {
                final VirtualFile outputDir = actionRunner.runRead(extension::getCompilerOutputPath);
                if (outputDir != null) {
                    final Path outputPath = Paths.get(outputDir.getPath());
                    final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                    for (ContentEntry content : moduleRootManager.getContentEntries()) {
                        for (SourceFolder srcEntry : content.getSourceFolders()) {
                            final VirtualFile srcFile = srcEntry.getFile();
                            if (srcFile != null) {
                                // every source folder of one module maps to the same output path;
                                // folders whose file cannot be resolved are left out.
                                mappings.put(Paths.get(srcFile.getPath()), outputPath);
                            }
                        }
                    }
                }
            }
        }
        return mappings;
    }
}
