// Stand-in for the IntelliJ platform: a module of the project model, a folder holding src/main/java (the project
// folder or one of its direct children): source root src/main/java, test root src/test/java (and those added),
// output target/classes and target/test-classes, excluded target/, libraries lib/*.jar and the pom.xml and
// build.gradle dependencies found in the local Maven repository, with theirs, SDK the running JDK.
package standin;

import com.intellij.buildsystem.model.DeclaredDependency;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.psi.search.GlobalSearchScope;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.jps.model.java.JavaSourceRootType;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;
import org.jetbrains.plugins.gradle.dsl.GradleDependencyModificator;

public final class JavaModule implements Module {
  private final Project project;
  private final Path root;
  private final List<Folder> folders = new CopyOnWriteArrayList<>();

  public JavaModule(Project project, Path root) {
    this.project = project;
    this.root = root;
    folders.add(new Folder(root.resolve("src/main/java"), JavaSourceRootType.SOURCE));
    folders.add(new Folder(root.resolve("src/test/java"), JavaSourceRootType.TEST_SOURCE));
  }

  /** The modules of a project folder: itself and its direct children, when they hold src/main/java. */
  public static List<Module> find(Project project) {
    final Path base = Path.of(project.getBasePath());
    try (Stream<Path> children = Files.list(base)) {
      return Stream.concat(Stream.of(base), children.sorted())
          .filter(folder -> Files.isDirectory(folder.resolve("src/main/java")))
          .map(folder -> new JavaModule(project, folder)).collect(Collectors.toList());
    } catch (IOException e) {
      return new ArrayList<>();
    }
  }

  @Override
  public String getName() {
    return root.getFileName().toString();
  }

  @Override
  public Project getProject() {
    return project;
  }

  @Override
  public boolean isDisposed() {
    return project.isDisposed();
  }

  @Override
  public GlobalSearchScope getModuleScope(boolean includeTests) {
    return GlobalSearchScope.of(file -> includeTests ? contains(file) : sourceRoots(false).stream()
        .anyMatch(sourceRoot -> VfsUtilCore.isAncestor(sourceRoot, file, false)));
  }

  public VirtualFile root() {
    return new VirtualFile(root);
  }

  public boolean contains(VirtualFile file) {
    return VfsUtilCore.isAncestor(root(), file, false);
  }

  public List<Folder> folders() {
    return folders;
  }

  /** The existing source roots, with or without the test roots. */
  public List<VirtualFile> sourceRoots(boolean includingTests) {
    return folders.stream().filter(folder -> includingTests || !folder.isTestSource())
        .map(Folder::getFile).filter(Objects::nonNull).collect(Collectors.toList());
  }

  public Path output(boolean tests) {
    return root.resolve(tests ? "target/test-classes" : "target/classes");
  }

  public List<VirtualFile> excludeRoots() {
    return Files.isDirectory(root.resolve("target")) ? List.of(new VirtualFile(root.resolve("target"))) : List.of();
  }

  public List<Path> libraries() {
    final List<Path> jars = new ArrayList<>();
    try (Stream<Path> lib = Files.list(root.resolve("lib"))) {
      lib.filter(file -> file.toString().endsWith(".jar")).sorted().forEach(jars::add);
    } catch (IOException e) {
      // no lib folder
    }
    jars.addAll(Pom.of(root).dependencyJars());
    final GradleDependencyModificator gradle = new GradleDependencyModificator();
    if (gradle.supports(this)) {
      jars.addAll(Pom.jars(gradle.declaredDependencies(this).stream().map(DeclaredDependency::getUnifiedDependency)
          .map(dependency -> new String[] {dependency.getCoordinates().getGroupId(),
              dependency.getCoordinates().getArtifactId(), dependency.getCoordinates().getVersion()})
          .collect(Collectors.toList())));
    }
    return jars;
  }

  @Override
  public String toString() {
    return "Module: '" + getName() + "'";
  }

  /** A source folder of a module. */
  public static final class Folder implements SourceFolder {
    private final Path path;
    private final JpsModuleSourceRootType<?> type;

    public Folder(Path path, JpsModuleSourceRootType<?> type) {
      this.path = path;
      this.type = type;
    }

    public Path path() {
      return path;
    }

    /** The folder; null while it does not exist. */
    @Override
    public VirtualFile getFile() {
      return Files.isDirectory(path) ? new VirtualFile(path) : null;
    }

    @Override
    public JpsModuleSourceRootType<?> getRootType() {
      return type;
    }

    @Override
    public boolean isTestSource() {
      return type.isForTests();
    }
  }

  /** The content entry of a module: its folder and the source folders in a list of them. */
  public static final class Content implements ContentEntry {
    private final JavaModule module;
    private final List<Folder> folders;

    public Content(JavaModule module, List<Folder> folders) {
      this.module = module;
      this.folders = folders;
    }

    @Override
    public VirtualFile getFile() {
      return module.root();
    }

    @Override
    public SourceFolder[] getSourceFolders() {
      return folders.toArray(new SourceFolder[0]);
    }

    @Override
    public List<SourceFolder> getSourceFolders(JpsModuleSourceRootType<?> type) {
      return folders.stream().filter(folder -> folder.getRootType() == type).collect(Collectors.toList());
    }

    @Override
    public <P> SourceFolder addSourceFolder(VirtualFile file, JpsModuleSourceRootType<P> type) {
      final Folder folder = new Folder(file.toNioPath(), type);
      folders.add(folder);
      return folder;
    }
  }
}
