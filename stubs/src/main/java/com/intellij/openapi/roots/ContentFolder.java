// Stand-in for the IntelliJ platform: a folder of a module's content.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public interface ContentFolder {
  VirtualFile getFile();
}
