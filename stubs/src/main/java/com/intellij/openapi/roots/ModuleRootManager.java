// Stand-in for the IntelliJ platform: the roots of a module (see standin.JavaModule).
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import standin.Jdk;
import standin.JavaModule;

/**
 * Unlike IntelliJ, getInstance builds a new manager on each call, getDependencies always gives an
 * empty array where IntelliJ lists the modules this module depends on, getSdk always gives the
 * running JDK, and commit needs no write action; commit keeps the module's folders that the
 * working copy still holds and appends the copy's new ones.
 */
public class ModuleRootManager implements ModuleRootModel {
  private final JavaModule module;
  private final List<JavaModule.Folder> folders;

  private ModuleRootManager(JavaModule module, List<JavaModule.Folder> folders) {
    this.module = module;
    this.folders = folders;
  }

  public static ModuleRootManager getInstance(Module module) {
    return new ModuleRootManager((JavaModule) module, ((JavaModule) module).folders());
  }

  @Override
  public Module getModule() {
    return module;
  }

  @Override
  public ContentEntry[] getContentEntries() {
    return new ContentEntry[] {new JavaModule.Content(module, folders)};
  }

  @Override
  public VirtualFile[] getContentRoots() {
    return new VirtualFile[] {module.root()};
  }

  @Override
  public VirtualFile[] getSourceRoots(boolean includingTests) {
    return module.sourceRoots(includingTests).toArray(new VirtualFile[0]);
  }

  @Override
  public List<VirtualFile> getSourceRoots(JpsModuleSourceRootType<?> rootType) {
    return folders.stream().filter(folder -> folder.getRootType() == rootType).map(JavaModule.Folder::getFile)
        .filter(Objects::nonNull).collect(Collectors.toList());
  }

  @Override
  public VirtualFile[] getExcludeRoots() {
    return module.excludeRoots().toArray(new VirtualFile[0]);
  }

  @Override
  public Sdk getSdk() {
    return Jdk.INSTANCE;
  }

  public Module[] getDependencies() {
    return new Module[0];
  }

  public ModifiableRootModel getModifiableModel() {
    return new Modifiable(module);
  }

  private static final class Modifiable extends ModuleRootManager implements ModifiableRootModel {
    private boolean disposed;

    Modifiable(JavaModule module) {
      super(module, new ArrayList<>(module.folders()));
    }

    @Override
    public void commit() {
      final ModuleRootManager model = this;
      model.module.folders().retainAll(model.folders);
      model.folders.stream().filter(folder -> !model.module.folders().contains(folder))
          .forEach(model.module.folders()::add);
      disposed = true;
    }

    @Override
    public void dispose() {
      disposed = true;
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }
  }
}
