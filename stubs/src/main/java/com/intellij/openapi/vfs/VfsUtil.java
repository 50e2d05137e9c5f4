// Stand-in for the IntelliJ platform: helpers over virtual files.
package com.intellij.openapi.vfs;

import java.nio.file.Path;

public class VfsUtil extends VfsUtilCore {
  public static VirtualFile findFile(Path path, boolean refresh) {
    return LocalFileSystem.getInstance().findFileByPath(path.toString());
  }
}
