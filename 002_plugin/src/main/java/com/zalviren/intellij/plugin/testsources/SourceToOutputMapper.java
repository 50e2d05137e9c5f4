/*
 * Builds a map from each module's source folder paths to that module's compiler output path by
 * walking modules, then content entries, then source folders. The output path is read inside a
 * read action through ProjectActionRunner. The constructor builds the map once and keeps it as a
 * fallback, while getSourceToOutput rebuilds it from the current modules on every call.
 */
package com.zalviren.intellij.plugin.testsources;

import com.zalviren.combiner.source.SourceToOutputProvider;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.CompilerModuleExtension;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.serviceContainer.AlreadyDisposedException;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Maps the source folders of every module to the compiler output directory of that module.
 * The mapping computed at construction is returned if the project has been disposed since.
 */
public class SourceToOutputMapper implements SourceToOutputProvider {
  private static final Logger logger = LoggerFactory2.getLogger(SourceToOutputMapper.class);

  private final ProjectActionRunner readActions;
  private final ModuleManager moduleManager;
  /**
   * Snapshot built in the constructor and returned only when a rebuild throws
   * AlreadyDisposedException.
   */
  private final Map<Path, Path> sourceToOutput;

  public SourceToOutputMapper(final Project project) {
    this.readActions = new ProjectActionRunner(project);
    this.moduleManager = ModuleManager.getInstance(project);
    this.sourceToOutput = buildSourceToOutput();
  }

  public final Map<Path, Path> getSourceToOutput() {
    try {
      // Rebuilt on each call so that modules or roots changed after construction are reflected.
      return buildSourceToOutput();
    } catch (AlreadyDisposedException e) {
      return sourceToOutput;
    }
  }

  private Map<Path, Path> buildSourceToOutput() {
    // LinkedHashMap keeps module iteration order; if two modules list the same source path, the
    // module visited later overwrites the earlier output.
    final Map<Path, Path> sourceToOutput = new LinkedHashMap<>();
    for (final Module module : moduleManager.getModules()) {
      final CompilerModuleExtension compilerExt = CompilerModuleExtension.getInstance(module);
      // Modules with no compiler extension or no output directory add no entries.
      if (compilerExt != null) {
        final VirtualFile compilerOutputUrlFile = readActions.computeInReadAction(compilerExt::getCompilerOutputPath);
        if (compilerOutputUrlFile != null) {
          // Every source folder of the module, test roots included, is mapped to this one output
          // path.
          final Path outputPath =  Paths.get(compilerOutputUrlFile.getPath());
          final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
          for (final ContentEntry contentEntry : moduleRootManager.getContentEntries()) {
            for (SourceFolder sourceModuleFolder : contentEntry.getSourceFolders()) {
              final VirtualFile sourceModuleFolderFile = sourceModuleFolder.getFile();
              // Source folders whose virtual file cannot be resolved are skipped.
              if (sourceModuleFolderFile != null) {
                final Path sourcePath = Paths.get(sourceModuleFolderFile.getPath());
                sourceToOutput.put(sourcePath, outputPath);
              }
            }
          }
        }
      }
    }
    return sourceToOutput;
  }
}
