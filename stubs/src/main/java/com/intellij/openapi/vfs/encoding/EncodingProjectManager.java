// Stand-in for the IntelliJ platform: the project's encodings; the project's is project.build.sourceEncoding of
// its pom.xml, else the platform's default.
package com.intellij.openapi.vfs.encoding;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.charset.Charset;
import java.nio.file.Paths;

import standin.Pom;

public class EncodingProjectManager extends EncodingRegistry {
  private final Project project;

  private EncodingProjectManager(Project project) {
    this.project = project;
  }

  public static EncodingProjectManager getInstance(Project project) {
    return new EncodingProjectManager(project);
  }

  @Override
  public Charset getEncoding(VirtualFile file, boolean useParentDefaults) {
    final String name = Pom.of(Paths.get(project.getBasePath())).property("project.build.sourceEncoding");
    return name != null ? Charset.forName(name) : file != null ? file.getCharset() : Charset.defaultCharset();
  }
}
