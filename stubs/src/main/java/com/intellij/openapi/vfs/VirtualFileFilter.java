// Stand-in for the IntelliJ platform: a filter of virtual files.
package com.intellij.openapi.vfs;

public interface VirtualFileFilter {
  boolean accept(VirtualFile file);
}
