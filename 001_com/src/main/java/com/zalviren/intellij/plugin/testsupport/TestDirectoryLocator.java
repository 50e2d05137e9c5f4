/*
 * Finds or creates the directory that holds a module's test sources and registers it in the module
 * model. getTestSourceDirectory first asks findTestSourceDirectory for an existing test source
 * root of the module or, recursively, of modules that depend on it. Failing that, it creates
 * src/test/java under a content root or the project base directory and adds it as a test source
 * root through addTestSourceToModule. PSI lookups run in read actions through ActionRunner,
 * directory creation runs through runAndReturn, and the model commit runs in a write command.
 * findOrCreateDirectory maps a package name to nested directories, and getSourceRelativePath gives
 * a file's path below its source root.
 */
package com.zalviren.intellij.plugin.testsupport;

import com.zalviren.intellij.plugin.command.ActionRunner;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ContentFolder;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.file.PsiDirectoryFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.StreamSupport;

import org.jetbrains.jps.model.java.JavaSourceRootType;

public final class TestDirectoryLocator {

    private final PsiDirectoryFactory psiDirectoryFactory;
    private final PsiManager psiManager;


    private final ModuleManager moduleManager;
    private final ActionRunner actionRunner;
    private final ProjectRootManager projectRootManager;
    private final Project project;
    private final LocalFileSystem localFileSystem = LocalFileSystem.getInstance();

    public TestDirectoryLocator(Project project) {
        this.project = project;
        this.psiDirectoryFactory = PsiDirectoryFactory.getInstance(project);
        this.moduleManager = ModuleManager.getInstance(project);
        this.actionRunner = new ActionRunner(project);
        this.projectRootManager = ProjectRootManager.getInstance(project);
        this.psiManager = PsiManager.getInstance(project);
        ProjectFileIndex.SERVICE.getInstance(project);
    }

    /**
     * project.getBasePath() must not be null; a missing base directory is created one level only,
     * so a missing parent, or a regular file at that path, surfaces as IllegalStateException.
     */
    public final PsiDirectory getOrCreateBaseDirectory() {
        final Path basePath = Paths.get(project.getBasePath());
        final File baseDir = basePath.toFile();
        final VirtualFile virtualBaseDir;
        if (!Files.isDirectory(basePath)) {
            try {
                Files.createDirectory(basePath);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // the virtual file system has not seen the new directory yet, so it is refreshed
            // before the lookup.
            virtualBaseDir = localFileSystem.refreshAndFindFileByIoFile(baseDir);
        } else {
            virtualBaseDir = localFileSystem.findFileByIoFile(baseDir);
        }

        return psiDirectoryFactory.createDirectory(virtualBaseDir);
    }

    /**
     * walks the path one name element at a time, e.g. "src/test/java" takes three steps, reusing
     * each existing subdirectory and creating each missing one.
     */
    private PsiDirectory findOrCreateDirectories(PsiDirectory root, String relativePath) {
        final Path relativeTo = Paths.get(relativePath);
        PsiDirectory mutatingCurrentDirectory = root;
        for (Path pathPart : relativeTo) {
            // copied into a final variable because the lambdas below need an effectively final
            // reference.
            final PsiDirectory currentDirectory = mutatingCurrentDirectory;
            final String pathPartStr = pathPart.toString();
            final PsiDirectory nextDir = actionRunner.runRead(() -> currentDirectory.findSubdirectory(pathPartStr));
            if (nextDir != null) {
                mutatingCurrentDirectory = nextDir;
            } else {
                mutatingCurrentDirectory = actionRunner.runAndReturn(() -> currentDirectory.createSubdirectory(pathPartStr));
            }
        }
        return mutatingCurrentDirectory;
    }

    public final PsiDirectory getTestSourceDirectory(Module module) {
        final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
        final Optional<PsiDirectory> testSourceDirectory = findTestSourceDirectory(moduleRootManager);
        if (testSourceDirectory.isPresent()) {
            return testSourceDirectory.get();
        }
        // any directory content root is taken; with several, which one is unspecified.
        final Optional<VirtualFile> contentRoot = Arrays.stream(moduleRootManager.getContentRoots())
                .filter(VirtualFile::isDirectory).findAny();
        final PsiDirectory testSourcesDir;
        // a content root whose path has a "src" element, e.g. /work/app/src, is not used and the
        // project base directory is used instead; /work/app would yield /work/app/src/test/java.
        if (contentRoot.isPresent() &&
                !StreamSupport.stream(Paths.get(contentRoot.get().getPath()).spliterator(), false)
                        .map(Path::toString).anyMatch("src"::equals)) {
            final PsiDirectory contentRootDir = actionRunner.runRead(() -> psiManager.findDirectory(contentRoot.get()));
            testSourcesDir = findOrCreateDirectories(contentRootDir, "src/test/java");
        } else {
            testSourcesDir = findOrCreateDirectories(getOrCreateBaseDirectory(), "src/test/java");
        }
        // only reached when no existing test source root was found, so a newly located directory
        // is always offered to the module model.
        addTestSourceToModule(module, testSourcesDir);
        return testSourcesDir;
    }

    private void addTestSourceToModule(Module module, PsiDirectory testSourcesDir) {
        final VirtualFile testSourcesVirtualDir = testSourcesDir.getVirtualFile();
        final String testSourceFolder = testSourcesVirtualDir.getPath();
        final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
        // the modifiable model is obtained in a read action and the closer is closed on leaving
        // the block, including when commit throws.
        try (
                final ModifiableModelCloser modifiableModelCloser =
                        new ModifiableModelCloser(
                                actionRunner.runRead(moduleRootManager::getModifiableModel))
        ) {
            for (ContentEntry contentEntry : modifiableModelCloser.model.getContentEntries()) {
                final VirtualFile virtualContentRoot = contentEntry.getFile();
                if (virtualContentRoot != null) {
                    // compares exact path strings, skipping folders or files that are null.
                    final boolean isAlreadyInSources = Arrays.stream(contentEntry.getSourceFolders())
                            .filter(Objects::nonNull).map(ContentFolder::getFile).filter(Objects::nonNull)
                            .map(VirtualFile::getPath).anyMatch(testSourceFolder::equals);
                    final Path absoluteContentRoot = Paths.get(virtualContentRoot.getPath());
                    final Path absTestSources = Paths.get(testSourceFolder);
                    // Path.startsWith compares whole name elements, so /a/bc does not count as
                    // inside /a/b; only content entries whose root contains the directory receive
                    // it.
                    final boolean isInRootContent = absTestSources.startsWith(absoluteContentRoot);
                    if (!isAlreadyInSources && isInRootContent) {
                        contentEntry.addSourceFolder(testSourcesVirtualDir, JavaSourceRootType.TEST_SOURCE);
                    }
                }
            }
            // the model change becomes visible only after this commit, which runs as a write
            // command.
            actionRunner.runWriteCommand(() -> {
                modifiableModelCloser.model.commit();
            });
        }
    }

    public final Optional<PsiDirectory> findTestSourceDirectory(ModuleRootManager moduleRootManager) {
        // takes any test source root of this module that resolves to a PSI directory; the search
        // order among several roots is unspecified.
        Optional<PsiDirectory> testSourceDirectory = Arrays
                .stream(moduleRootManager.getContentEntries())
                .flatMap(contentEntry -> contentEntry.getSourceFolders(JavaSourceRootType.TEST_SOURCE).stream())
                .map(ContentFolder::getFile).filter(Objects::nonNull)
                .map(testSources -> actionRunner.runRead(() -> psiManager.findDirectory(testSources)))
                .findAny();
        if (testSourceDirectory.isPresent()) {
            return testSourceDirectory;
        }
        final Module module = moduleRootManager.getModule();
        // falls back to modules that depend on this one, searched depth first, returning the first
        // match found.
        final List<Module> depModules = moduleManager.getModuleDependentModules(module);
        for (Module depModule : depModules) {
            final ModuleRootManager depModuleRootManager = ModuleRootManager.getInstance(depModule);
            testSourceDirectory = findTestSourceDirectory(depModuleRootManager);
            if (testSourceDirectory.isPresent()) {
                return testSourceDirectory;
            }
        }
        return Optional.empty();
    }

    /**
     * true when the file lies under any test source root of the given module only; other modules'
     * roots are not checked.
     */
    public static boolean isInTestSources(ModuleRootManager moduleRootManager, PsiFile testFile) {
        final Path absTestFilePath = Paths.get(testFile.getVirtualFile().getPath());
        return Arrays
                .stream(moduleRootManager.getContentEntries())
                .flatMap(contentEntry -> contentEntry.getSourceFolders(JavaSourceRootType.TEST_SOURCE).stream())
                .map(ContentFolder::getFile).filter(Objects::nonNull).map(VirtualFile::getPath).map(Paths::get)
                .anyMatch(absTestFilePath::startsWith);
    }

    public final PsiDirectory findOrCreateDirectory(PsiDirectory rootDirectory, String packageName) {
        // an empty package is the default package, so the root itself is the target.
        if (packageName.isEmpty()) {
            return rootDirectory;
        }
        // e.g. "com.example.tests" becomes "com/example/tests", three directories below the root.
        final String subdirs = packageName.replace('.', '/');
        return findOrCreateDirectories(rootDirectory, subdirs);
    }

    /**
     * determine relative path of virtualFile
     *
     * @param virtualFile file for which the path shall be determined
     * @return relative path
     */
    public final Path getSourceRelativePath(VirtualFile virtualFile) {
        // returns null for a null file, a file outside every source root, or when no relative
        // location can be computed; e.g. /p/src/main/java/a/B.java under root /p/src/main/java
        // gives a/B.java.
        if (virtualFile == null) {
            return null;
        }
        final VirtualFile sourceRoot = projectRootManager.getFileIndex()
                .getSourceRootForFile(virtualFile);
        if (sourceRoot == null) {
            return null;
        }
        final String relPath = VfsUtilCore.getRelativeLocation(virtualFile, sourceRoot);
        if (relPath == null) {
            return null;
        }
        return Paths.get(relPath);
    }
}
