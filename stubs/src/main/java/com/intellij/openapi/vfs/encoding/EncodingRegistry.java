// Stand-in for the IntelliJ platform: the encodings of files.
package com.intellij.openapi.vfs.encoding;

import com.intellij.openapi.vfs.VirtualFile;

import java.nio.charset.Charset;

public abstract class EncodingRegistry {
  /** The file's encoding: the one set on it, else the project's. */
  public abstract Charset getEncoding(VirtualFile file, boolean useParentDefaults);
}
