// Stand-in for the IntelliJ platform: the local file system, over java.nio.
package com.intellij.openapi.vfs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class LocalFileSystem extends VirtualFileSystem {
  private static final LocalFileSystem instance = new LocalFileSystem();

  public static LocalFileSystem getInstance() {
    return instance;
  }

  @Override
  public VirtualFile findFileByPath(String path) {
    return Files.exists(Paths.get(path)) ? new VirtualFile(Paths.get(path)) : null;
  }

  public VirtualFile findFileByIoFile(File file) {
    return findFileByPath(file.getPath());
  }

  /**
   * No refresh happens; every lookup reads the disk directly.
   */
  public VirtualFile refreshAndFindFileByIoFile(File file) {
    return findFileByPath(file.getPath());
  }
}
