// Stand-in for the IntelliJ platform: the roots of a project's modules, and its file index over them.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileFilter;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import standin.JavaModule;
import standin.Jdk;

/**
 * Unlike IntelliJ, getInstance builds a new manager on each call, and getProjectSdk always gives
 * the running JDK where IntelliJ may give null. The file index reads the modules again on every
 * query. A file belongs to the module with the longest root path holding it. Its source root is
 * the first of that module's folders whose path starts the file's. iterateContent leaves a nested
 * module's files to that module.
 */
public class ProjectRootManager {
  private final Project project;

  private ProjectRootManager(Project project) {
    this.project = project;
  }

  public static ProjectRootManager getInstance(Project project) {
    return new ProjectRootManager(project);
  }

  public Sdk getProjectSdk() {
    return Jdk.INSTANCE;
  }

  public List<VirtualFile> getModuleSourceRoots(Set<? extends JpsModuleSourceRootType<?>> rootTypes) {
    return modules().stream().flatMap(module -> module.folders().stream())
        .filter(folder -> rootTypes.contains(folder.getRootType())).map(JavaModule.Folder::getFile)
        .filter(Objects::nonNull).collect(Collectors.toList());
  }

  public ProjectFileIndex getFileIndex() {
    return new ProjectFileIndex() {
      @Override
      public Module getModuleForFile(VirtualFile file) {
        // the innermost module holding the file
        return modules().stream().filter(module -> module.contains(file))
            .max(Comparator.comparing(module -> module.root().getPath().length())).orElse(null);
      }

      @Override
      public VirtualFile getSourceRootForFile(VirtualFile file) {
        final JavaModule.Folder folder = folder(file);
        return folder == null ? null : folder.getFile();
      }

      @Override
      public boolean isInContent(VirtualFile file) {
        final Module module = getModuleForFile(file);
        return module != null && !VfsUtilCore.isUnder(file, Set.copyOf(((JavaModule) module).excludeRoots()));
      }

      @Override
      public boolean isInTestSourceContent(VirtualFile file) {
        final JavaModule.Folder folder = folder(file);
        return folder != null && folder.isTestSource();
      }

      @Override
      public boolean iterateContent(ContentIterator iterator, VirtualFileFilter filter) {
        return modules().stream().allMatch(module -> visit(module, module.root(), iterator, filter));
      }

      private boolean visit(Module module, VirtualFile file, ContentIterator iterator, VirtualFileFilter filter) {
        if (getModuleForFile(file) != module || !isInContent(file) || filter != null && !filter.accept(file)) {
          return true;
        }
        return iterator.processFile(file)
            && Arrays.stream(file.getChildren()).allMatch(child -> visit(module, child, iterator, filter));
      }

      private JavaModule.Folder folder(VirtualFile file) {
        final Module module = getModuleForFile(file);
        return module == null ? null : ((JavaModule) module).folders().stream()
            .filter(folder -> file.toNioPath().startsWith(folder.path())).findFirst().orElse(null);
      }
    };
  }

  private Collection<JavaModule> modules() {
    return Arrays.stream(ModuleManager.getInstance(project).getModules()).map(JavaModule.class::cast)
        .collect(Collectors.toList());
  }
}
