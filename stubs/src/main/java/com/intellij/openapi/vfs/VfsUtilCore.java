// Stand-in for the IntelliJ platform: helpers over virtual files.
package com.intellij.openapi.vfs;

import java.util.Set;

public class VfsUtilCore {
  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    final String path = file.getPath();
    final String root = ancestor.getPath();
    return path.equals(root) ? !strict : path.startsWith(root.endsWith("/") ? root : root + "/");
  }

  public static boolean isUnder(VirtualFile file, Set<? extends VirtualFile> roots) {
    return roots.stream().anyMatch(root -> isAncestor(root, file, false));
  }

  /** The path of the file relative to the ancestor, with '/' separators; null if it is not under it. */
  public static String getRelativeLocation(VirtualFile file, VirtualFile ancestor) {
    if (!isAncestor(ancestor, file, false)) {
      return null;
    }
    return ancestor.toNioPath().relativize(file.toNioPath()).toString().replace('\\', '/');
  }
}
