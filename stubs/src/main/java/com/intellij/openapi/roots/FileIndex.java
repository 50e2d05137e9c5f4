// Stand-in for the IntelliJ platform: the files of the modules' content.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileFilter;

public interface FileIndex {
  /**
   * Visits the content's files and folders depth first, skipping excluded folders and those the filter refuses
   * (with what they hold); returns false if the iterator stopped it.
   */
  boolean iterateContent(ContentIterator iterator, VirtualFileFilter filter);

  boolean isInContent(VirtualFile file);

  boolean isInTestSourceContent(VirtualFile file);
}
