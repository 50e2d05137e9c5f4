// Stand-in for IntelliJ's Maven plugin: a Maven project, the folder holding a pom.xml.
package org.jetbrains.idea.maven.project;

import java.nio.file.Path;

public final class MavenProject {
  private final Path directory;

  MavenProject(Path directory) {
    this.directory = directory;
  }

  public String getDirectory() {
    return directory.toString();
  }
}
