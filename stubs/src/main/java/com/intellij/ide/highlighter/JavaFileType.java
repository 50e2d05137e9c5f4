// Stand-in for the IntelliJ platform: the Java source file type.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileType;

public final class JavaFileType implements FileType {
  public static final JavaFileType INSTANCE = new JavaFileType();

  @Override
  public String getName() {
    return "JAVA";
  }
}
