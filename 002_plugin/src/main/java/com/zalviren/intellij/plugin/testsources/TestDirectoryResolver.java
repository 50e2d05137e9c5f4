/*
 * Finds or creates the directory that holds test sources for a module. getTestDirectory prefers an
 * existing test root named java, and findOrCreateTestDirectory looks for a test root at an exact
 * path below the module root. Both fall back to resolveTestDirectory, which walks or creates the
 * relative path one segment at a time below the module root, or below the project base directory
 * when that root is not in the virtual file system, and then schedules a project refresh. In
 * Gradle-linked projects, test roots are read from a sibling test module when one exists.
 */
package com.zalviren.intellij.plugin.testsources;

import com.zalviren.intellij.plugin.refactor.ProjectRefresher;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ContentFolder;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.file.PsiDirectoryFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.idea.maven.project.MavenProject;
import org.jetbrains.idea.maven.project.MavenProjectsManager;
import org.jetbrains.jps.model.java.JavaSourceRootType;
import org.jetbrains.plugins.gradle.settings.GradleSettings;

public final class TestDirectoryResolver {

  private final LocalFileSystem localFileSystem = LocalFileSystem.getInstance();
  private final Project project;
  private final PsiDirectoryFactory directoryFactory;
  private final ModuleManager moduleManager;
  private final ProjectActionRunner readActions;
  private final PsiManager psiManager;

  /**
   * Computed once at construction, so Gradle linking done afterwards is not seen by this instance.
   */
  private final boolean linkedToGradle;

  public TestDirectoryResolver(final Project project) {
    this.project = project;
    this.directoryFactory = PsiDirectoryFactory.getInstance(project);
    this.moduleManager = ModuleManager.getInstance(project);
    this.readActions = new ProjectActionRunner(project);
    this.psiManager = PsiManager.getInstance(project);
    this.linkedToGradle = !GradleSettings.getInstance(project).getLinkedProjectsSettings().isEmpty();
  }

  /**
   * Creates the project base directory when it is missing. Files.createDirectory creates only the
   * last path element and throws if the parent is absent, which surfaces as IllegalStateException.
   */
  private PsiDirectory getOrCreateBaseDirectory() {
    final Path basePrjPath = Paths.get(project.getBasePath());
    final File basePrjFile = basePrjPath.toFile();
    VirtualFile virtualFile;
    if (!Files.isDirectory(basePrjPath)) {
      try {
        Files.createDirectory(basePrjPath);
      } catch (IOException exception) {
        throw new IllegalStateException(exception);
      }
      // A directory created just now is not yet known to the virtual file system, so a refresh is
      // needed before the lookup can find it.
      virtualFile = localFileSystem.refreshAndFindFileByIoFile(basePrjFile);
    } else {
      virtualFile = localFileSystem.findFileByIoFile(basePrjFile);
    }
    return directoryFactory.createDirectory(virtualFile);
  }

  /**
   * Splits the relative path into name elements and descends one at a time, reusing existing
   * subdirectories and creating missing ones. For example, "src/test/java" visits src, then test,
   * then java, and returns the deepest directory.
   */
  public final PsiDirectory findOrCreateSubdirectory(final PsiDirectory start, final String relativePath) {
    final Path testSubdirectory = Paths.get(relativePath);
    PsiDirectory currentDir = start;
    for (final Path segment : testSubdirectory) {
      final PsiDirectory base = currentDir;
      final String segmentName = segment.toString();

      final PsiDirectory existingTargetDirectory = readActions.computeInReadAction(
              () -> base.findSubdirectory(segmentName));
      if (existingTargetDirectory != null) {
        currentDir = existingTargetDirectory;
      } else {
        // Creating a directory is a write, so it goes through computeOnEdt rather than a read
        // action.
        currentDir = readActions.computeOnEdt(() -> base.createSubdirectory(segmentName));
      }
    }
    return currentDir;
  }

  private PsiDirectory resolveTestDirectory(final ModuleRootManager rootManager,
          final String relativePath) {
    final String moduleRootPath = getModuleRootPath(rootManager.getModule());
    final Optional<VirtualFile> mavenOutputVFile = Optional.ofNullable(
            LocalFileSystem.getInstance().findFileByPath(moduleRootPath));

    final PsiDirectory result;
    // If the module root exists in the local file system, its PSI directory is the base; otherwise
    // the project base directory is used and created if needed.
    if (mavenOutputVFile.isPresent()) {
      final VirtualFile outputRoot = mavenOutputVFile.get();
      final PsiDirectory baseDirectory = readActions.computeInReadAction(() ->
              psiManager.findDirectory(outputRoot));
      result = findOrCreateSubdirectory(baseDirectory, relativePath);
    } else {
      result = findOrCreateSubdirectory(getOrCreateBaseDirectory(), relativePath);
    }
    // A refresh is scheduled after every resolution, including ones that created nothing.
    ProjectRefresher.scheduleRefresh(project);
    return result;
  }

  /**
   * Returns the Maven project directory of a Maven module, else the external system
   * project path of the module; if neither is known, returns the project base path.
   * @param module Some Java module.
   * @return The absolute path of the module root directory.
   */
  public static String getModuleRootPath(final Module module) {
    final Project project = module.getProject();
    final String projectPath = project.getBasePath();
    final MavenProjectsManager mavenProjectsManager = MavenProjectsManager.getInstance(project);
    if (mavenProjectsManager != null && mavenProjectsManager.isMavenizedModule(module)) {
      return Optional.ofNullable(mavenProjectsManager.findProject(module))
              .map(MavenProject::getDirectory)
              .orElse(projectPath);
    }
    return Optional.ofNullable(ExternalSystemApiUtil.getExternalProjectPath(module))
            .orElse(projectPath);
  }

  public final PsiDirectory getTestDirectory(final Module module) {
    final ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
    final Optional<PsiDirectory> javaTestDirectory = findJavaTestDirectory(rootManager);
    if (javaTestDirectory.isPresent()) {
      return javaTestDirectory.get();
    } else {
      // Default layout used when the module has no test source root.
      return resolveTestDirectory(rootManager, "src/test/java");
    }
  }

  public final PsiDirectory findOrCreateTestDirectory(final Module module, final String relativePath) {
    final ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
    final List<PsiDirectory> testDirectories = getTestDirectories(rootManager);

    // The match below is exact string equality on the joined path; the first test root that
    // matches is returned, otherwise the path is resolved or created under the module root.
    final String testOutputPathString = String.join(File.separator,
            getModuleRootPath(module), relativePath);
    return testDirectories.stream()
            .filter(testDirectory -> testDirectory.getVirtualFile().getPath()
                    .equals(testOutputPathString))
            .findFirst()
            .orElseGet(() -> resolveTestDirectory(rootManager, relativePath));
  }

  public final List<PsiDirectory> getTestDirectories(final ModuleRootManager rootManager) {
    // In Gradle projects, use the matching ".test" module when there is one.
    ModuleRootManager testRoots = rootManager;
    // Falls back to the given module when no matching test module exists.
    if (linkedToGradle) {
      testRoots = findTestModule(rootManager.getModule())
              .map(this::getRootManager)
              .orElse(rootManager);
    }
    // Keeps only TEST_SOURCE roots whose file exists and is valid, and maps each one to its PSI
    // directory inside a read action.
    return Arrays.stream(testRoots.getContentEntries())
            .flatMap(contentEntry -> contentEntry.getSourceFolders(JavaSourceRootType.TEST_SOURCE).stream())
            .map(ContentFolder::getFile)
            .filter(Objects::nonNull)
            .filter(VirtualFile::isValid)
            .map(virtualFile -> readActions.computeInReadAction(
                    () -> psiManager.findDirectory(virtualFile)))
            .collect(Collectors.toList());
  }

  public final Optional<PsiDirectory> findJavaTestDirectory(final ModuleRootManager rootManager) {
    // The comparator moves directories named java to the front, and because sorted is stable on
    // this sequential stream the others keep their order; for example, [kotlin, java] becomes
    // [java, kotlin]. An empty list gives an empty Optional.
    return getTestDirectories(rootManager).stream()
            .sorted((dir1, dir2) -> {
              if ("java".equals(dir1.getName())) {
                return -1;
              }
              if ("java".equals(dir2.getName())) {
                return 1;
              }
              return 0;
            })
            .findFirst();
  }

  private Optional<Module> findTestModule(final Module module) {
    if (module == null || module.getName() == null) {
      return Optional.empty();
    }
    // Replaces the last dot-separated part of the module name with test. For example, "app.main"
    // becomes ["app", "main"], then ["app"], then "app.test", while a name without dots such as
    // "app" becomes just "test".
    final String[] oldModuleName = module.getName().split("\\.");
    final List<String> testModuleName = new LinkedList<>(Arrays.asList(oldModuleName));
    // The int argument makes this remove by index, so the last element is dropped.
    testModuleName.remove(oldModuleName.length - 1);
    testModuleName.add("test");
    return Optional.ofNullable(moduleManager.findModuleByName(String.join(".", testModuleName)));
  }

  /**
   * Obtain the {@link ModuleRootManager} for the given {@link Module}.
   *
   * @param module given {@link Module}.
   * @return The {@link ModuleRootManager} instance corresponding to the given {@link Module}
   */
  /* package */ final ModuleRootManager getRootManager(final Module module) {
    return ModuleRootManager.getInstance(module);
  }

  private static Path toPath(final String path) {
    return Paths.get(path);
  }

  private static Stream<SourceFolder> testSourceFolders(final ContentEntry entry) {
    return entry.getSourceFolders(JavaSourceRootType.TEST_SOURCE).stream();
  }
}
