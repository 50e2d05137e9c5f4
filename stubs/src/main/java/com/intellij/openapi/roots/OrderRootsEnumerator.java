// Stand-in for the IntelliJ platform: the roots of a module's order entries.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public interface OrderRootsEnumerator {
  VirtualFile[] getRoots();

  String[] getUrls();
}
