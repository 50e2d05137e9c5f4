// Stand-in for the IntelliJ platform: a kind of file (Java source, or unknown).
package com.intellij.openapi.fileTypes;

public interface FileType {
  String getName();
}
