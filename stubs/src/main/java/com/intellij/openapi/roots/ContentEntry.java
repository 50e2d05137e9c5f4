// Stand-in for the IntelliJ platform: a module's content root with its source folders.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

public interface ContentEntry {
  VirtualFile getFile();

  SourceFolder[] getSourceFolders();

  List<SourceFolder> getSourceFolders(JpsModuleSourceRootType<?> type);

  <P> SourceFolder addSourceFolder(VirtualFile file, JpsModuleSourceRootType<P> type);
}
