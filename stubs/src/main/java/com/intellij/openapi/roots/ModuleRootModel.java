// Stand-in for the IntelliJ platform: the roots of a module.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

/**
 * Declares fewer queries than IntelliJ's interface, which also gives order entries.
 */
public interface ModuleRootModel {
  Module getModule();

  ContentEntry[] getContentEntries();

  VirtualFile[] getContentRoots();

  VirtualFile[] getSourceRoots(boolean includingTests);

  List<VirtualFile> getSourceRoots(JpsModuleSourceRootType<?> rootType);

  VirtualFile[] getExcludeRoots();

  Sdk getSdk();
}
